package app.news.ui

import android.view.View

/**
 * The related posts' more button; it has no action.
 */
class ActionClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}

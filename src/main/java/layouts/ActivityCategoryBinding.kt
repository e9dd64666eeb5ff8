/*
 * Treats the inflated root view itself as the category list; the cast throws if it is not a
 * RecyclerView.
 */
package layouts

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ActivityCategoryBinding(view: View) {
    val categoryRecyclerView = view as RecyclerView
}

/*
 * Keeps the saved-posts screen in step with the savedPosts flow. Each emission replaces the
 * adapter's items and shows either the list or the empty layout.
 */
package app.support

import android.view.View
import com.soltania.fastnews.activity.SavedActivity
import kotlinx.coroutines.flow.collectLatest

class SavedPostsLoader(private val activity: SavedActivity) {

    suspend fun load() {
        // collectLatest drops work on an older list when a newer one arrives, and load suspends
        // for as long as the flow is collected.
        activity.newsViewModel.savedPosts.collectLatest { newPosts ->
            activity.adapter.items = newPosts
            activity.adapter.notifyDataSetChanged()

            if (newPosts.size > 0) {
                activity.binding.recyclerView.visibility = View.VISIBLE
                activity.binding.emptyLayout.visibility = View.GONE
            } else {
                activity.binding.recyclerView.visibility = View.GONE
                activity.binding.emptyLayout.visibility = View.VISIBLE
            }
        }
    }
}

package app.news.ui

import com.soltania.fastnews.model.Post
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each emitted list of saved posts in the adapter.
 */
class BookmarkCollector(private val adapter: BookmarkAdapter) : FlowCollector<List<Post>> {
    override suspend fun emit(value: List<Post>) {
        adapter.items = value
        adapter.notifyDataSetChanged()
    }
}

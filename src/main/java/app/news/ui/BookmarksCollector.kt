/*
 * Collects the adapter's flow into a BookmarkCollector bound to that adapter.
 */
package app.news.ui

class BookmarksCollector(private val adapter: BookmarkAdapter) {
    suspend fun collect() {
        adapter.flow.collect(BookmarkCollector(adapter))
    }
}

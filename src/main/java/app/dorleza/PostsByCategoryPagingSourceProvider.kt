/*
 * Returns a new category source on every invoke, as Paging needs a fresh PagingSource after each
 * invalidation.
 */
package app.dorleza

import app.container.AppContainer
import app.paging.PostsByCategoryPagingSource

class PostsByCategoryPagingSourceProvider(private val appContainer: AppContainer, private val category: Int) : () -> PostsByCategoryPagingSource {
    override fun invoke(): PostsByCategoryPagingSource {
        return PostsByCategoryPagingSource(appContainer.api, category)
    }
}

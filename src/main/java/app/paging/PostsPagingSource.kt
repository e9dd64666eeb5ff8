/*
 * Pages through all posts with 1-based page keys, asking getWpPosts for one page per load without
 * passing a page size.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.soltania.fastnews.interfaces.WordpressAPI
import com.soltania.fastnews.model.Post

class PostsPagingSource(private val api: WordpressAPI) : PagingSource<Int, Post>() {
    override fun getRefreshKey(state: PagingState<Int, Post>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // A first page has no prevKey, so its key comes from its nextKey minus 1.
            anchorPage?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Post> {
        return try {
            val page = params.key ?: 1
            val response = api.getWpPosts(page)
            // The list ends at the first empty response, which sets nextKey to null; page 1 has no
            // prevKey.
            LoadResult.Page(
                data = response,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.isEmpty()) null else page + 1
            )
        } catch (exception: Exception) {
            LoadResult.Error(exception)
        }
    }
}

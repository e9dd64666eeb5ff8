/*
 * Pages through a category's posts from the WordPress API, using 1-based page numbers as keys and
 * dropping repeated post ids within each page.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.soltania.fastnews.interfaces.WordpressAPI
import com.soltania.fastnews.model.Post

class PostsByCategoryPagingSource(
    private val api: WordpressAPI,
    private val category: Int,
) : PagingSource<Int, Post>() {
    override fun getRefreshKey(state: PagingState<Int, Post>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Rebuilds the key of the page around the anchor: a prevKey of 2 gives 3. The first
            // page has a null prevKey, so it falls back to a nextKey of 2 minus 1, giving 1.
            anchorPage?.prevKey?.plus(1) ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Post> {
        return try {
            val page = params.key ?: 1

            val response = api.getPostsByCategory(category, page, params.loadSize)
            val seenIds = mutableSetOf<Int>()
            val uniquePosts = ArrayList<Post>()
            // check for duplicate posts
            // check post's id
            for(post in response){
                // add returns false for an id already seen, so ids [5, 7, 5] keep two posts;
                // repeats across pages are not caught.
                if(seenIds.add(post.id)){
                    uniquePosts.add(post)
                }
            }
            LoadResult.Page(
                data = uniquePosts,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (uniquePosts.isNotEmpty()) page + 1 else null
            )

        } catch (exception: Exception) {
            // Any exception becomes an error page instead of propagating out of the pager.
            LoadResult.Error(exception)
        }
    }

}

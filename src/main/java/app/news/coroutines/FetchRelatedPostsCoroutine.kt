package app.news.coroutines

import android.util.Log
import com.soltania.fastnews.viewmodel.NewsViewModel

suspend fun NewsViewModel.fetchRelatedPostsCoroutine(relatedPostIds: MutableList<Int>, page: Int, postId: Int) {
    try {
        // The ids are sent as one comma-separated string, so [4, 9] becomes "4,9".
        val result = repository.api.getRelatedPosts(relatedPostIds.joinToString(","))
        // Drops the current post, then keeps at most page posts; with page 3, up to three remain.
        _relatedPosts.postValue(result.filterNot { it.id == postId }.take(page))
    } catch (e: Exception) {
        Log.d("PostViewModel", "fetchRelatedPosts: " + e.message)
        return
    }
}

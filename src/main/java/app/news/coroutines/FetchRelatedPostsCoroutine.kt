package app.news.coroutines

import android.util.Log
import com.soltania.fastnews.viewmodel.NewsViewModel

suspend fun NewsViewModel.fetchRelatedPostsCoroutine(tags: MutableList<Int>, count: Int, postId: Int) {
    try {
        // The tag ids are sent as one comma-separated string, so [4, 9] becomes "4,9".
        val result = repository.api.getRelatedPosts(tags.joinToString(","))
        // Drops the current post, then keeps at most count posts; with count 3, up to three remain.
        _relatedPosts.postValue(result.filterNot { it.id == postId }.take(count))
    } catch (e: Exception) {
        Log.d("PostViewModel", "fetchRelatedPosts: " + e.message)
        return
    }
}

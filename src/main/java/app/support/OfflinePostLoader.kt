/*
 * Reads one saved post by id from the local DAO and hands each emission to PostDetailCollector,
 * which fills the offline screen.
 */
package app.support

import android.util.Log
import com.soltania.fastnews.activity.OfflinePostActivity

internal suspend fun loadOfflinePost(
    activity: OfflinePostActivity,
    postId: Int
) {
    try {
        val post = activity.newsViewModel.postDao.getPostById(postId)
        post.collect(PostDetailCollector(activity, postId))
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("DetailActivity", "Error retrieving post: ${e.message}")
    }
}

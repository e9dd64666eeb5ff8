/*
 * Removes one post through the view model's DAO; errors reach the caller.
 */
package app.news.coroutines

import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel

suspend fun NewsViewModel.deletePostCoroutine(post: Post) {
    postDao.deletePost(post)
}

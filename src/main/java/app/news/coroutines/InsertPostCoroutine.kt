package app.news.coroutines

import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel

/**
 * The insert is not caught here, so any exception from it reaches the caller.
 */
suspend fun NewsViewModel.insertPostCoroutine(post: Post) {
    postDao.insertPost(post)
}

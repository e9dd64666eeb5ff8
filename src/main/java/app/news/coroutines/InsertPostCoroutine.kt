package app.news.coroutines

import com.soltania.fastnews.interfaces.PostDao
import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel

/**
 * The cast and the insert are not caught here, so any exception from either reaches the caller.
 */
suspend fun NewsViewModel.insertPostCoroutine(post: Post) {
    (postDao as PostDao).insertPost(post)
}

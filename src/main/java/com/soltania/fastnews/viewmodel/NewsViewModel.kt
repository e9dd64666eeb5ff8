/*
 * Gives each screen one source for site data and saved posts. The API and DAO come from the
 * providers in NewsApplication's AppComponent. Feeds are Paging LiveData cached in viewModelScope,
 * saved posts a Room Flow, and categories and related posts MutableLiveData filled by coroutine
 * helpers.
 */
package com.soltania.fastnews.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.container.AppContainer
import app.dorleza.PostsByCategoryPagingSourceProvider
import app.news.coroutines.fetchRelatedPostsCoroutine
import app.news.coroutines.insertPostCoroutine
import app.paging.PostsPagingSource
import com.soltania.fastnews.NewsApplication
import com.soltania.fastnews.interfaces.PostDao
import com.soltania.fastnews.interfaces.WordpressAPI
import com.soltania.fastnews.model.Category
import com.soltania.fastnews.model.Post
import kotlinx.coroutines.launch

class NewsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast throws unless the application object is a NewsApplication.
     */
    private val component = (application as NewsApplication).appComponent
    val repository = AppContainer(component.apiProvider.get() as WordpressAPI)
    val postDao = component.postDaoProvider.get() as PostDao

    /**
     * cachedIn keeps loaded pages for new observers and across configuration changes until the
     * view model is cleared.
     */
    val posts = Pager(PagingConfig(pageSize = 10)) { PostsPagingSource(repository.api) }
        .liveData.cachedIn(viewModelScope)
    /**
     * The Room flow runs no query until it is collected.
     */
    val savedPosts = postDao.getAllPosts()

    val _categories = MutableLiveData<List<Category>>()
    val categories: LiveData<List<Category>> = _categories
    val _relatedPosts = MutableLiveData<List<Post>>()
    val relatedPosts: LiveData<List<Post>> = _relatedPosts

    /**
     * Each call builds a separate Pager and cache. initialLoadSize 10 equals pageSize, so the
     * first load fetches 10 posts instead of Paging's default of three pages, which is 30.
     */
    fun postsByCategory(category: Int) =
        Pager(PagingConfig(pageSize = 10, initialLoadSize = 10), null, PostsByCategoryPagingSourceProvider(repository, category))
            .liveData.cachedIn(viewModelScope)

    fun savePost(post: Post) {
        viewModelScope.launch { insertPostCoroutine(post) }
    }

    // At most RELATED_COUNT posts that share a tag with the post, the post itself left out.
    fun fetchRelatedPosts(tags: List<Int>, postId: Int) {
        // A copy of tags is passed, so the helper can change the list without touching the
        // caller's list.
        viewModelScope.launch { fetchRelatedPostsCoroutine(tags.toMutableList(), RELATED_COUNT, postId) }
    }

    companion object {
        const val RELATED_COUNT = 5
    }
}

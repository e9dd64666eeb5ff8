package app.news.coroutines

import com.soltania.fastnews.viewmodel.NewsViewModel

suspend fun NewsViewModel.fetchCategoriesCoroutine() {
    try {
        val result = repository.api.getCategories()
        // postValue can be called from any thread, so this fetch does not need to run on the main
        // thread.
        _categories.postValue(result)
    } catch (e: Exception) {
        // Failures are ignored; the categories stay unchanged
        return
    }
}

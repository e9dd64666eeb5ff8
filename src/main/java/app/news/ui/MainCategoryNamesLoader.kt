/*
 * Fills a MainPostViewHolder's category line from the repository's id-to-name map. It keeps the
 * order of the ids, drops ids that have no name, and makes the first name the holder's
 * categoryName.
 */
package app.news.ui

import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.CancellationException

suspend fun loadMainCategoryNames(viewModel: NewsViewModel, ids: List<Int>, holder: MainPostViewHolder) {
    try {
        val map = viewModel.repository.getCategoryNames(ids)
        val names = ids.mapNotNull(map::get)

        holder.categoriesText.text = names.joinToString(", ")
        // With no named ids this throws, and the catch shows Unknown.
        holder.categoryName = names[0]
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        holder.categoriesText.text = "Unknown"
    }
}

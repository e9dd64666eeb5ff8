/*
 * Fills a DetailPostViewHolder's category label with the repository's names for the given ids,
 * joined by commas in id order. Ids with no name are skipped, and the first name is kept on the
 * holder.
 */
package app.news.ui

import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.CancellationException

class CategoryLabelsLoader(
            private val model: NewsViewModel,
    private val categoryIds: List<Int>,
    private val holder: DetailPostViewHolder,
) {
    suspend fun load() {
        try {
            val categories = model.repository.getCategoryNames(categoryIds)
            val categoryNames = mutableListOf<String>()
            categoryIds.forEach { categories[it]?.let { categoryNames.add(it) } }
            val categoryNamesText = categoryNames.joinToString(", ")
            holder.categoryLabel.text = categoryNamesText
            holder.categoryName = categoryNames[0]
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            holder.categoryLabel.text = "Unknown"
        }
    }
}

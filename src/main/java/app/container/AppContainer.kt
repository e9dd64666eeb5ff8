package app.container

import com.soltania.fastnews.interfaces.WordpressAPI

/**
 * The site behind the view model: its API, and the category names read through it.
 */
class AppContainer(val api: WordpressAPI) {
    /**
     * Maps each of ids that the site knows to its category name.
     */
    suspend fun getCategoryNames(ids: List<Int>): Map<Int, String> =
        api.getCategories().filter { it.id in ids }.associate { it.id to it.name }
}

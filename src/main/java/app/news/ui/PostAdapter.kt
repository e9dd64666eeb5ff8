/*
 * Pages Post items into item_news_for_category rows with a title decoded from HTML, a featured
 * image, and a category line that a coroutine on the view model's scope fills in later. Row taps
 * go to ItemClickHandler in mode 0, and the more button goes to a PostClickListener built with 3.
 * PostDiffCallback matches rows across page updates.
 */
package app.news.ui

import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.support.PostClickListener
import com.soltania.fastnews.R
import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PostAdapter(
    private val itemClickListener: ItemClickListener,
    private val btnMoreClickListener: BtnMoreClickListener,
    private val viewModel: NewsViewModel
) : PagingDataAdapter<Post, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = PostDiffCallback()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_news_for_category, parent, false)
        return PostViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as PostViewHolder

        val item = getItem(position)
        // Paging can return null for a row that has not loaded yet, and such a row is left
        // unbound.
        if (item != null) {

            // Decodes entities and drops tags, so "Q&amp;A" becomes "Q&A".
            val title = Html.fromHtml(item.title.rendered, Html.FROM_HTML_MODE_COMPACT)

            holder.title.text = title.toString()

            Picasso.get().load(item.featuredImageUrl).into(holder.image)

            Log.d("myApp24", "category name : ${item.categories.joinToString(", ")}")

            // The handler reads holder.categoryName only when the row is clicked, so it sees
            // whatever the category job last set.
            holder.itemView.setOnClickListener(ItemClickHandler(itemClickListener, item, holder, 0))

            // Set click listeners for ImageButtons
            holder.moreButton.setOnClickListener(PostClickListener(3, btnMoreClickListener, item))

            val categoryIds  = item.categories

            // Fetch the category names for all category IDs
            holder.categoryJob?.cancel()
            holder.categoryJob = viewModel.viewModelScope.launch {
                try {
                    val map = viewModel.repository.getCategoryNames(categoryIds)
                    val categoryNames = categoryIds.mapNotNull { id -> map[id] }
                    holder.categoriesText.text = categoryNames.joinToString(", ")
                    holder.categoryName = categoryNames[0]
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation ends the job instead of showing Unknown.
                    throw e
                } catch (e: Exception) {
                    holder.categoriesText.text = "Unknown" // Fallback for errors
                }
            }
        }
    }
}

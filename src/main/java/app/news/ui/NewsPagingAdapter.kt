/*
 * Binds paged posts into rows. The first position uses a larger card layout and every later
 * position uses the regular one, and both inflate into MainPostViewHolder. DIFF_CALLBACK lets
 * PagingDataAdapter compare items as new pages arrive. Each bind sets the title, image and
 * formatted date and attaches the row and more-button listeners. It then loads category names in
 * the view model's scope after cancelling the holder's earlier lookup.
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
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

class NewsPagingAdapter(
    private val itemClickListener: MainItemClickListener,
    private val btnMoreClickListener: ButtonMoreClickListener,
    private val viewModel: NewsViewModel,
) : PagingDataAdapter<Post, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * View type for every row after the first; the first row uses 0.
     */
    private val regularViewType = 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both branches build a MainPostViewHolder, which is what lets onBindViewHolder cast
        // without a check. The else branch can't be reached while getItemViewType returns only 0
        // or 1.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_news_card_design, parent, false)
                MainPostViewHolder(view)
            }
            regularViewType -> {
                val view = inflater.inflate(R.layout.item_news_regular_card_design, parent, false)
                MainPostViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else regularViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and here that throws
        // rather than binding an empty row.
        val post = getItem(position) ?: throw IllegalArgumentException("Invalid item at position: $position")

        holder as MainPostViewHolder

        // Load and set news title
        val htmlTitle = post.title.rendered
        val title = Html.fromHtml(htmlTitle, Html.FROM_HTML_MODE_COMPACT).toString()
        holder.titleView.text = title

        Picasso.get().load(post.featuredImageUrl).into(holder.imageView)

        // Load news published date
        val isoDateString = post.date
        val parsedDate =
            LocalDateTime.parse(isoDateString, DateTimeFormatter.ISO_DATE_TIME)
        val formattedDate = parsedDate.format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
        holder.dateView.text = formattedDate

        Log.d("MyApp24", "image url : ${post.featuredImageUrl}")

        // Set click listener to item
        holder.itemView.setOnClickListener(
            ItemClickHandler(
                itemClickListener,
                post,
                holder,
                1
            )
        )

        holder.moreButton.setOnClickListener(PostClickListener( 4,
            btnMoreClickListener, post))

        // Load and set news category
        val categoryIds = post.categories
        // The category label is filled after bind returns, once the names load in the ViewModel's
        // scope. A rebind cancels the lookup of the post this holder showed before.
        holder.categoryJob?.cancel()
        // viewModelScope outlives the bind and is cancelled only when the view model is cleared.
        // The lookup can therefore finish after the row has scrolled away, unless a rebind cancels
        // it first.
        holder.categoryJob = viewModel.viewModelScope.launch {
            loadMainCategoryNames(viewModel, categoryIds, holder)
        }
    }


    companion object {
        /**
         * A single shared instance, handed to the PagingDataAdapter constructor.
         */
        private val DIFF_CALLBACK = PostItemDiffCallback()
    }
}

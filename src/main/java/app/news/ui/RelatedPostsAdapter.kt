/*
 * Shows related posts, all with one row layout, from the items list that getItemCount and
 * onBindViewHolder read directly. Each bind renders the HTML title, loads the featured image,
 * reformats the ISO date and sets click handlers. It then starts a CategoryLabelsLoader in the
 * view model's scope, which fills the category label after the bind returns.
 */
package app.news.ui

import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.soltania.fastnews.R
import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel
import com.squareup.picasso.Picasso
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

class RelatedPostsAdapter(
    private val viewModel: NewsViewModel,
    private val onClickListener: DetailItemClickListener) : RecyclerView.Adapter<DetailPostViewHolder>() {

    override fun getItemCount() = items.size
    /**
     * Starts empty, so getItemCount is 0 until a list is assigned.
     */
    var items: List<Post> = emptyList()

    override fun onBindViewHolder(holder: DetailPostViewHolder, position: Int) {
        val post = items[position]

        // Load and set news title
        val htmlTitle = post.title.rendered
        // Compact mode turns tags and entities such as &amp; into plain characters, and toString
        // keeps only the text.
        var title = Html.fromHtml(htmlTitle, Html.FROM_HTML_MODE_COMPACT).toString()
        holder.titleView.text = title

        Picasso.get().load(post.featuredImageUrl).into(holder.imageView)

        // Load news published date
        val isoDateString = post.date
        // Throws DateTimeParseException for a string that isn't an ISO date-time. A value that
        // carries an offset still parses, with the offset dropped.
        val parsedDate = LocalDateTime.parse(isoDateString, DateTimeFormatter.ISO_DATE_TIME)
        val formattedDate = parsedDate.format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
        holder.dateView.text = formattedDate

        Log.d("MyApp24", "image url : ${post.featuredImageUrl}")

        // Set click listener to item
        holder.itemView.setOnClickListener(ItemClickHandler(onClickListener, post, holder, 2))

        holder.moreButton.setOnClickListener(ActionClickListener())

        // Load and set news category
        val categoryIds = post.categories
        // The category label arrives asynchronously, after this bind has returned. A rebind cancels
        // the lookup of the post this holder showed before.
        holder.categoryJob?.cancel()
        // CategoryLabelsLoader rethrows CancellationException, so the cancel above stops it
        // without leaving Unknown on the reused row.
        holder.categoryJob = viewModel.viewModelScope.launch {
            CategoryLabelsLoader(viewModel, categoryIds, holder).load()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailPostViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_related_post, parent, false)

        return DetailPostViewHolder(view)
    }
}

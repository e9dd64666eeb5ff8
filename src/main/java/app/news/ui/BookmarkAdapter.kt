/*
 * Shows bookmarked posts in a RecyclerView whose rows come from a Flow of post lists. Building the
 * adapter starts collection through BookmarksCollector on the main dispatcher. Each bind reads
 * items at its position, turns the HTML title into plain text, loads the image with Picasso,
 * reformats the ISO date, and wires the row and its delete button to click listeners.
 */
package app.news.ui

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.PostClickListener
import com.soltania.fastnews.R
import com.soltania.fastnews.model.Post
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.squareup.picasso.Picasso

class BookmarkAdapter(val flow: Flow<List<Post>>,
                      private val deletedListener: DeletedListener
) :
    RecyclerView.Adapter<BookmarkViewHolder>() {

    override fun getItemCount() = items.size
    var items: List<Post> = emptyList()


    init {

        // Launched from init, so the flow is collected on the main thread from the moment the
        // adapter exists.
        CoroutineScope(Dispatchers.Main).launch {
            BookmarksCollector(this@BookmarkAdapter).collect()
        }


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookmarkViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_post_bookmark_design, parent, false)

        return BookmarkViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: BookmarkViewHolder,
        position: Int
    ) {
        val post = items[position]

        // Load and set news title
        val htmlTitle = post.title.rendered
        val title = Html.fromHtml(htmlTitle, Html.FROM_HTML_MODE_COMPACT).toString()
        holder.titleView.text = title

        Picasso.get().load(post.featuredImageUrl).into(holder.imageView)

        // Load news published date
        val isoDateString = post.date
        // A string that isn't an ISO date-time throws DateTimeParseException out of the bind. The
        // output pattern gives a two-digit day, the full month name in the default locale, and a
        // four-digit year.
        val parsedDate = LocalDateTime.parse(isoDateString, DateTimeFormatter.ISO_DATE_TIME)
        val formattedDate = parsedDate.format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
        holder.dateView.text = formattedDate

        holder.deleteButton.setOnClickListener(PostClickListener( 5, deletedListener, post))
        holder.itemView.setOnClickListener(PostClickListener(6, holder, post))
    }


}

/*
 * Binds a fixed list of categories into item_category rows. Each row shows the category name and
 * an image taken from the first <img> tag in the category's HTML description, or a placeholder
 * drawable when there is none. Tapping a row goes to a PostClickListener built with 2, the holder
 * and the category.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.PostClickListener
import com.soltania.fastnews.R
import com.soltania.fastnews.model.Category
import com.squareup.picasso.Picasso
import java.util.regex.Pattern

class CategoryAdapter(private val categories: List<Category>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category, parent, false)

        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as CategoryViewHolder
        val item = categories[position]

        viewHolder.title.text = item.name

        val description = item.description
        val imageUrl = extractImageUrl(description)

        if (imageUrl != null) {
            Picasso.get().load(imageUrl).into(viewHolder.image)
        }
        else{
            viewHolder.image.setImageResource(R.drawable.placeholder)
        }

        val clickListener = PostClickListener(2, viewHolder, item)
        viewHolder.itemView.setOnClickListener(clickListener)

    }

    override fun getItemCount() = categories.size

    // Returns the src of the first <img> tag in the HTML, or null if there is none
    private fun extractImageUrl(description: String): String? {
        // Needs a lowercase "<img" followed by a space, and a quoted src. For example, <img
        // class="a" src='x.jpg'> gives x.jpg, while <IMG src=x.jpg> gives null. The pattern is
        // compiled again on every bind.
        val matcher = Pattern.compile("<img [^>]*src=['\"]([^'\"]+)[^>]*>").matcher(description)
        return if (matcher.find()) matcher.group(1) else null
    }
}

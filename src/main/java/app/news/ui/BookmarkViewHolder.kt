/*
 * Holds the views of one saved-post row, looked up once by id.
 */
package app.news.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltania.fastnews.R

/**
 * Each view is found by id in the row passed in, so that row must contain all four ids.
 */
class BookmarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.txtTitle)
    val imageView: ImageView = itemView.findViewById(R.id.imgThumb)
    val dateView: TextView = itemView.findViewById(R.id.txtDate)
    val deleteButton: TextView = itemView.findViewById(R.id.btnDelete)
}

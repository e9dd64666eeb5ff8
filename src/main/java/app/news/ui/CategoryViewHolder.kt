/*
 * Holds one category row's title and thumbnail views, found once by id.
 */
package app.news.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltania.fastnews.R

/**
 * The row passed in must contain both ids.
 */
class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.txtTitle)
    val image: ImageView = itemView.findViewById(R.id.imgThumb)
}

package app.news.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltania.fastnews.R
import kotlinx.coroutines.Job

class MainPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.txtTitle)
    val imageView: ImageView = itemView.findViewById(R.id.imgThumb)
    val dateView: TextView = itemView.findViewById(R.id.txtDate)
    val moreButton: ImageView = itemView.findViewById(R.id.imgMore)
    val categoriesText: TextView = itemView.findViewById(R.id.txtCategory)
    // The first category name, once the names have loaded.
    var categoryName = ""
    // The category lookup of the post bound last; a rebind cancels it.
    var categoryJob: Job? = null
}

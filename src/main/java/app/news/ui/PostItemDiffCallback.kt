package app.news.ui

import androidx.recyclerview.widget.DiffUtil
import com.soltania.fastnews.model.Post

class PostItemDiffCallback : DiffUtil.ItemCallback<Post>() {
    override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
        // Check if two items represent the same object
        return oldItem.id == newItem.id
    }

    /**
     * A post that keeps its id but has a new title or image is never rebound.
     */
    override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
        // Posts with the same id are treated as unchanged
        return oldItem.id == newItem.id
    }
}

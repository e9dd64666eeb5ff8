/*
 * Uses the same DiffUtil rules as PostDiffCallback: identity by id, and content by Post's equals.
 */
package app.news.ui

import androidx.recyclerview.widget.DiffUtil
import com.soltania.fastnews.model.Post

class PostItemDiffCallback : DiffUtil.ItemCallback<Post>() {
    override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
        // Check if two items represent the same object
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
        // A false result makes the adapter rebind that row.
        return oldItem == newItem
    }
}

/*
 * Handles taps across the news, main, category, saved and bookmark screens, and kind decides what
 * screen and item are and what the tap does. Kinds 0 and 1 load a post's featured image into an
 * ImageShareHandler for sharing. Kinds 3 and 4 open a bottom sheet and wire its buttons to
 * PostMenuClickListener or PostOptionsClickListener, DismissClickListener, and a kind 0 or 1
 * PostClickListener for sharing. Kind 2 and the default start CategoryNewsActivity or
 * OfflinePostActivity from a list row, and kind 5 deletes a saved post in the view model's scope.
 */
package app.support

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.image.ImageLoader
import app.news.coroutines.deletePostCoroutine
import app.news.ui.BookmarkViewHolder
import app.news.ui.CategoryViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soltania.fastnews.R
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.activity.OfflinePostActivity
import com.soltania.fastnews.activity.SavedActivity
import com.soltania.fastnews.model.Category
import com.soltania.fastnews.model.Post
import kotlinx.coroutines.launch

class PostClickListener(private val kind: Int, private val screen: Any, private val item: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // kind fixes what screen and item must be; a mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                val activity = screen as CategoryNewsActivity
                val post = item as Post
                // The loaded image goes to an ImageShareHandler built with mode 0; kind 1 passes 2
                // and a MainActivity instead.
                ImageLoader.instance().load(post.featuredImageUrl).into(ImageShareHandler(activity, post, 0))
            }
            1 -> {
                val activity = screen as MainActivity
                val newsPost = item as Post
                ImageLoader.instance().load(newsPost.featuredImageUrl).into(ImageShareHandler(activity, newsPost, 2))
            }
            2 -> {
                val holder = screen as CategoryViewHolder
                val category = item as Category
                val intent = Intent(holder.itemView.context, CategoryNewsActivity::class.java)

                // The extras are keyed by plain strings, so these names and the ones read in
                // CategoryNewsActivity have to agree.
                intent.putExtra("category_id", category.id)
                intent.putExtra("category_name", category.name)

                holder.itemView.context.startActivity(intent)
            }
            3 -> {
                val activity = screen as CategoryNewsActivity
                val post = item as Post
                val bottomSheetDialog = BottomSheetDialog(activity)
                // The view is inflated with a null parent because setContentView makes the dialog
                // its host.
                val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
                bottomSheetDialog.setContentView(view)

                // The views are looked up through the dialog after setContentView; any of them may
                // be null, so listeners are attached with safe calls and a missing view is
                // skipped.
                val addToFavorite = bottomSheetDialog.findViewById<TextView>(R.id.txtAddToFavorite)
                val viewOnSite = bottomSheetDialog.findViewById<TextView>(R.id.txtViewOnSite)
                val share2friends = bottomSheetDialog.findViewById<TextView>(R.id.txtShare2Friends)
                val closeImage = bottomSheetDialog.findViewById<ImageView>(R.id.imgClose)
                addToFavorite?.setOnClickListener(PostMenuClickListener(activity, post, bottomSheetDialog, 0))
                viewOnSite?.setOnClickListener(PostMenuClickListener(activity, post, bottomSheetDialog, 1))
                closeImage?.setOnClickListener(DismissClickListener(bottomSheetDialog, 0))
                // Share reuses this listener with kind 0, which loads the image for
                // CategoryNewsActivity.
                share2friends?.setOnClickListener(PostClickListener(0, activity, post))


                bottomSheetDialog.show()
            }
            4 -> {
                val activity = screen as MainActivity
                val post = item as Post
                val bottomSheetDialog = BottomSheetDialog(activity)
                val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
                bottomSheetDialog.setContentView(view)

                val addToFavorite = bottomSheetDialog.findViewById<TextView>(R.id.txtAddToFavorite)
                val viewOnSite = bottomSheetDialog.findViewById<TextView>(R.id.txtViewOnSite)
                val share2friends = bottomSheetDialog.findViewById<TextView>(R.id.txtShare2Friends)
                val closeImage = bottomSheetDialog.findViewById<ImageView>(R.id.imgClose)
                // Here the save button uses kind 1 and the view-on-site button kind 0 of
                // PostOptionsClickListener, which is the reverse of the PostMenuClickListener
                // numbering in kind 3.
                addToFavorite?.setOnClickListener(PostOptionsClickListener(activity, post, bottomSheetDialog, 1))
                closeImage?.setOnClickListener(DismissClickListener(bottomSheetDialog, 1))
                viewOnSite?.setOnClickListener(PostOptionsClickListener(activity, post, bottomSheetDialog, 0))
                // Share reuses this listener with kind 1, which loads the image for MainActivity.
                share2friends?.setOnClickListener(PostClickListener(1, activity, post))


                bottomSheetDialog.show()
            }
            5 -> {
                val post = item as Post
                val newsViewModel = (screen as SavedActivity).newsViewModel
                // The delete runs as a coroutine in viewModelScope, so it does not block the click
                // and ends with the view model.
                newsViewModel.viewModelScope.launch { newsViewModel.deletePostCoroutine(post) }
            }
            else -> {
                val holder = screen as BookmarkViewHolder
                val post = item as Post
                val intent = Intent(holder.itemView.context, OfflinePostActivity::class.java)
                // Only the post id is sent in the intent, under the postId key.
                intent.putExtra("postId", post.id)
                holder.itemView.context.startActivity(intent)
            }
        }
    }
}

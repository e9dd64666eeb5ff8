package app.support

import android.view.View
import android.widget.Toast
import app.ads.CustomTabHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.model.Post

class PostMenuClickListener(private val activity: CategoryNewsActivity, private val post: Post, private val bottomSheetDialog: BottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 saves the post; any other kind opens the post link in a custom tab. Both
        // dismiss the sheet afterwards.
        when (kind) {
            0 -> {
                // Handle addToFavorite click here
                activity.newsViewModel.savePost(post)
                // The toast appears as soon as savePost returns.
                Toast.makeText(activity, "Post Saved", Toast.LENGTH_LONG).show()
                bottomSheetDialog.dismiss()
            }
            else -> {
                CustomTabHelper.launchCustomTab(activity, post.link)
                bottomSheetDialog.dismiss()
                // Handle viewOnSite click here
            }
        }
    }
}

/*
 * Click listener for a post's bottom-sheet options. Kind 0 opens the post link in a custom tab.
 * Any other kind saves the post through the view model and shows a toast. Both paths then dismiss
 * the sheet.
 */
package app.support

import android.view.View
import android.widget.Toast
import app.ads.CustomTabHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.model.Post

class PostOptionsClickListener(private val activity: MainActivity, private val post: Post, private val bottomSheetDialog: BottomSheetDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.run {
                CustomTabHelper.launchCustomTab(this, post.link)
                bottomSheetDialog.dismiss()
            }
            else -> activity.run {
                newsViewModel.savePost(post)
                Toast.makeText(this, "Post Saved", Toast.LENGTH_LONG).show()
                bottomSheetDialog.dismiss()
            }
        }
    }
}

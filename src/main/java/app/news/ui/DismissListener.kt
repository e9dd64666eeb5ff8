package app.news.ui

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdsManager
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.model.Post

/**
 * Opens the post's detail once the interstitial shown before it is dismissed, and loads the next
 * interstitial. tag is 2 from a category's list, 3 from the main feed.
 */
class DismissListener(
    private val activity: AppCompatActivity,
    private val post: Post,
    private val categoryName: String,
    private val tag: Int
) : app.listener.DismissListener {
    override fun onDismiss() {
        Log.d("MyApp24", "onDismiss: $tag")
        val detailIntent = Intent(activity, DetailActivity::class.java)
        detailIntent.putExtra("postId", post.id)
        detailIntent.putExtra("category_name", categoryName)
        activity.startActivity(detailIntent)
        AdsManager.loadInterstitial(activity)
    }
}

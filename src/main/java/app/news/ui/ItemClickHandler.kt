package app.news.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdNetworkChecker
import app.config.AdConfig
import app.ads.AdsManager
import app.support.updatePostUi
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.model.Post
import kotlinx.coroutines.launch

/**
 * mode selects the path and must match the other arguments. Mode 0 needs a
 * CategoryNewsActivity and a PostViewHolder, and mode 1 a MainActivity and a MainPostViewHolder.
 * Any other value needs a DetailActivity and a DetailPostViewHolder. A mismatch throws
 * ClassCastException.
 */
class ItemClickHandler(private val clickListener: Any,
                       private val post: Post,
                       private val holder: RecyclerView.ViewHolder,
                       private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity: Activity

        when(mode){
            0 -> {
                val categoryName: String = (holder as PostViewHolder).categoryName
                activity = clickListener as CategoryNewsActivity
                // The inner adsEnabled check repeats this one, so only the catch separates the two
                // paths. Any exception while showing the ad falls back to opening the detail
                // screen directly.
                if (AdConfig.adsEnabled) {
                    try {
                        var shown = false
                        if (AdConfig.adsEnabled) {
                            when {
                                AdNetworkChecker.isProvider(
                                    AdConfig.adNetwork,
                                    "admob"
                                ) -> {
                                    if (AdsManager.admobInterstitial != null) {
                                        (AdsManager.admobInterstitial)!!.show(activity)
                                        shown = true
                                    }
                                }

                                AdNetworkChecker.isProvider(
                                    AdConfig.adNetwork,
                                    "meta"
                                ) -> {
                                    if (AdsManager.metaInterstitial != null) {
                                        // false while the ad has not loaded yet
                                        shown = AdsManager.metaInterstitial!!.show()
                                    }
                                }
                            }
                        }
                        // This is assigned only after show() returns. If show() throws, the catch
                        // opens the detail screen and the previous listener stays in place. On
                        // success the detail screen is not started here, and DismissListener is
                        // handed the post, the category name and 2. With no ad shown, no dismissal
                        // comes, so the listener opens the detail screen at once.
                        AdsManager.dismissListener =
                            DismissListener(activity, post, categoryName, 2)
                        if (!shown) AdsManager.dismissListener?.onDismiss()

                    } catch (_: Exception) {
                        // Fallback to directly starting the activity if showing the ad fails
                        val detailIntent = Intent(activity, DetailActivity::class.java)
                        // Every path in this handler that starts DetailActivity uses the "postId"
                        // and "category_name" keys.
                        detailIntent.putExtra("postId", post.id)
                        detailIntent.putExtra("category_name", categoryName)
                        activity.startActivity(detailIntent)
                    }
                } else {
                    // Ads are disabled: open the detail screen directly
                    val detailIntent = Intent(activity, DetailActivity::class.java)
                    detailIntent.putExtra("postId", post.id)
                    detailIntent.putExtra("category_name", categoryName)
                    activity.startActivity(detailIntent)
                }

            }
            1 -> {
                val categoryName: String = (holder as MainPostViewHolder).categoryName
                activity = clickListener as MainActivity

                if (AdConfig.adsEnabled) {
                    try {
                        var shown = false
                        if (AdConfig.adsEnabled) {
                            when {
                                AdNetworkChecker.isProvider(
                                    AdConfig.adNetwork,
                                    "admob"
                                ) -> {
                                    if (AdsManager.admobInterstitial != null) {
                                        (AdsManager.admobInterstitial)!!.show(activity)
                                        shown = true
                                    }
                                }

                                AdNetworkChecker.isProvider(
                                    AdConfig.adNetwork,
                                    "meta"
                                ) -> {
                                    if (AdsManager.metaInterstitial != null) {
                                        // false while the ad has not loaded yet
                                        shown = AdsManager.metaInterstitial!!.show()
                                    }
                                }
                            }
                        }
                        // Same as mode 0, but tagged 3 instead of 2.
                        AdsManager.dismissListener =
                            DismissListener(activity, post, categoryName, 3)
                        if (!shown) AdsManager.dismissListener?.onDismiss()

                    } catch (_: Exception) {
                        // Fallback to directly starting the activity if showing the ad fails
                        val detailIntent = Intent(activity, DetailActivity::class.java)
                        detailIntent.putExtra("postId", post.id)
                        detailIntent.putExtra("category_name", categoryName)
                        activity.startActivity(detailIntent)
                        // Only this fallback reloads the interstitial; mode 0's fallback does not.
                        AdsManager.loadInterstitial(activity)
                    }
                } else {
                    // Ads are disabled: open the detail screen directly
                    val detailIntent = Intent(activity, DetailActivity::class.java)
                    detailIntent.putExtra("postId", post.id)
                    detailIntent.putExtra("category_name", categoryName)
                    activity.startActivity(detailIntent)
                }
            }
            else -> {
                val categoryName: String = (holder as DetailPostViewHolder).categoryName
                activity = clickListener as DetailActivity
                // lifecycleScope cancels this coroutine when the activity is destroyed.
                activity.lifecycleScope.launch {
                    updatePostUi(activity, categoryName, post)
                }
            }
        }

    }

}

/*
 * Finds the detail screen's views by id once, from a root view that must be a NestedScrollView.
 */
package layouts

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAdLayout
import com.soltania.fastnews.R

class ActivityDetailBinding(view: View) {
    /**
     * The cast throws ClassCastException when the layout's root is of another view type.
     */
    val scrollView = view as NestedScrollView
    val featuredImage: ImageView = view.findViewById(R.id.imgThumb)
    val titleText: TextView = view.findViewById(R.id.txtTitle)
    val dateText: TextView = view.findViewById(R.id.txtDate)
    val shareButton: TextView = view.findViewById(R.id.btnShare)
    val contentWebView: WebView = view.findViewById(R.id.webDescription)
    /**
     * AdMob native ads go here, while Meta native ads need their own NativeAdLayout below.
     */
    val adContainer: LinearLayout = view.findViewById(R.id.adContainerDetail)
    val metaAdContainer: NativeAdLayout = view.findViewById(R.id.fbAdContainerDetail)
    val relatedLayout: LinearLayout = view.findViewById(R.id.relatedLayout)
    /**
     * Each id must exist in the layout passed in.
     */
    val relatedRecyclerView: RecyclerView = view.findViewById(R.id.rvRelated)
}

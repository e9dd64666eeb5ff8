/*
 * Holds the offline post screen's root, image, date, title and content WebView, all passed in.
 */
package layouts

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView

class ActivityOfflinePostBinding(
    val root: NestedScrollView,
    val imgThumbDA: ImageView,
    val txtDate: TextView,
    val txtTitleDA: TextView,
    val webDescription: WebView
)

/*
 * Holds a page screen's root layout and the WebView that shows it.
 */
package layouts

import android.webkit.WebView
import android.widget.RelativeLayout

class ActivityPageDetailBinding(val root: RelativeLayout, val webViewPageDetail: WebView)

/*
 * Holds the saved-posts screen's banner slot, its empty-state layout and the list.
 */
package layouts

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class ActivitySavedBinding(
    val root: RelativeLayout,
    val bannerSaved: LinearLayout,
    val emptyLayout: LinearLayout,
    val recyclerView: RecyclerView
)

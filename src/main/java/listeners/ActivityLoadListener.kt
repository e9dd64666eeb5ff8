package listeners

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.soltania.fastnews.activity.MainActivity

/**
 * Hides the main screen's shimmer and shows the feed once its first page is in.
 */
class ActivityLoadListener(private val activity: MainActivity, private val kind: Int) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        if (loadStates.refresh is LoadState.NotLoading && activity.adapter.itemCount > 0) {
            activity.binding.shimmerLayout.stopShimmer()
            activity.binding.shimmerLayout.visibility = View.GONE
            activity.binding.rvNews.visibility = View.VISIBLE
        }
    }
}

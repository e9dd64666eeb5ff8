/*
 * Holds the main screen's views as constructor fields; whoever builds it must pass each one in.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.navigation.NavigationView

/**
 * root and drawerLayout have the same type and may refer to one view.
 */
class ActivityMainBinding(
    val root: DrawerLayout,
    val bannerContainerMain: LinearLayout,
    val imgNavBtn: ImageView,
    val imgRateBtn: ImageView,
    val drawerLayout: DrawerLayout,
    val navigationView: NavigationView,
    val rvNews: RecyclerView,
    val shimmerLayout: ShimmerFrameLayout
)

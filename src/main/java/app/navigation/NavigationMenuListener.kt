/*
 * Handles drawer menu selections in MainActivity. Each known item starts its matching screen, the
 * three info items open PageDetailActivity with a page id and name, and the drawer closes
 * afterwards whatever was chosen.
 */
package app.navigation

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.navigation.NavigationView
import com.soltania.fastnews.R
import com.soltania.fastnews.activity.CategoryActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.activity.PageDetailActivity
import com.soltania.fastnews.activity.SavedActivity

class NavigationMenuListener(val navigationView: NavigationView) : MenuBuilder.Callback {
    override fun onMenuModeChange(menu: MenuBuilder) {}

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The view's context has to be MainActivity; any other context makes the cast throw
        // ClassCastException.
        navigationView.context.let { activity ->
            val mainActivity = activity as MainActivity
            when (item.itemId) {
                R.id.nav_category -> mainActivity.startActivity(Intent(mainActivity, CategoryActivity::class.java))
                R.id.nav_bookmarks -> mainActivity.startActivity(Intent(mainActivity, SavedActivity::class.java))
                R.id.nav_about -> {
                    // Each info page is passed to PageDetailActivity as a fixed pageId plus a
                    // pageName string.
                    val intent = Intent(mainActivity, PageDetailActivity::class.java)
                    intent.putExtra("pageId", 3227)
                    intent.putExtra("pageName", "About us")

                    mainActivity.startActivity(intent)
                }
                R.id.nav_contact -> {
                    val intent = Intent(mainActivity, PageDetailActivity::class.java)
                    intent.putExtra("pageId", 3229)
                    intent.putExtra("pageName", "Contact us")

                    mainActivity.startActivity(intent)
                }
                R.id.nav_privacy -> {
                    val intent = Intent(mainActivity, PageDetailActivity::class.java)
                    intent.putExtra("pageId", 3231)
                    intent.putExtra("pageName", "Privacy Policy")

                    mainActivity.startActivity(intent)
                }
            }
            // Runs for every item, including ids not matched above, so the drawer always closes
            // after a tap.
            mainActivity.binding.drawerLayout.close()
        }

        // Returning false reports the selection to the MenuBuilder as not consumed.
        return false
    }
}

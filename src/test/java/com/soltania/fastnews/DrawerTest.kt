/*
 * Covers the main screen's navigation drawer, the page screen it opens, the rate button and the
 * exit dialog. Each drawer wait redraws the window on every check, because the drawer only moves
 * as it is drawn. Each selection then waits for the drawer to be fully hidden before the started
 * intent is read. The rate test turns on Robolectric's activity check so that only intents
 * registered with the package manager resolve, and this decides between the store app and the
 * store's web page.
 */
package com.soltania.fastnews

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.core.view.GravityCompat
import com.soltania.fastnews.activity.CategoryActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.activity.PageDetailActivity
import com.soltania.fastnews.activity.SavedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import standin.idleUntil

class DrawerTest : AppTest() {
    // The drawer slides as it is drawn.
    private fun MainActivity.drawn(): MainActivity {
        // Draws the whole decor view into a bitmap of its own size, which moves the drawer's slide
        // forward.
        window.decorView.draw(Canvas(Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)))
        return this
    }

    /**
     * Opens the drawer with the nav button, waits until it is open, selects the item by id, and
     * then waits until no part of the drawer is visible.
     */
    private fun openDrawerAndSelect(main: MainActivity, id: Int) {
        main.binding.imgNavBtn.performClick()
        idleUntil { main.drawn().binding.drawerLayout.isDrawerOpen(GravityCompat.START) }
        main.binding.navigationView.menu.performIdentifierAction(id, 0)
        idleUntil { !main.drawn().binding.drawerLayout.isDrawerVisible(GravityCompat.START) }
    }

    @Test
    fun drawerItemsOpenTheirScreensAndTheDrawerCloses() {
        val main = start<MainActivity>()
        openDrawerAndSelect(main, R.id.nav_category)
        assertEquals(CategoryActivity::class.java.name, nextStarted(main)!!.component!!.className)
        openDrawerAndSelect(main, R.id.nav_bookmarks)
        assertEquals(SavedActivity::class.java.name, nextStarted(main)!!.component!!.className)
        // About, contact and privacy each open PageDetailActivity with their page id: 3227, 3229
        // and 3231.
        for ((id, page) in listOf(R.id.nav_about to 3227, R.id.nav_contact to 3229, R.id.nav_privacy to 3231)) {
            openDrawerAndSelect(main, id)
            val intent = nextStarted(main)!!
            assertEquals(PageDetailActivity::class.java.name, intent.component!!.className)
            assertEquals(page, intent.getIntExtra("pageId", 0))
        }
    }

    @Test
    fun drawerClosesOnAnItemItDoesNotKnow() {
        val main = start<MainActivity>()
        // An item added at run time with id 4242 still closes the drawer but starts nothing.
        main.binding.navigationView.menu.add(0, 4242, 0, "Other")
        openDrawerAndSelect(main, 4242)
        assertNull(nextStarted(main))
    }

    @Test
    fun pageDetailShowsThePageFromTheSite() {
        // The page title comes from the pageName extra, and the HTML comes from page 3229 on the
        // site.
        val page = start<PageDetailActivity>(Intent().putExtra("pageId", 3229).putExtra("pageName", "Contact us"))
        val webView = page.findViewById<WebView>(R.id.webViewPageDetail)
        idleUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        assertEquals("Contact us", page.supportActionBar!!.title)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("Write to news@example.com."))
        // The home button is handled, and its parent screen is MainActivity.
        assertTrue(page.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(android.R.id.home)))
        assertEquals(MainActivity::class.java.name, page.supportParentActivityIntent!!.component!!.className)
    }

    @Test
    fun rateOpensTheStoreAppOrElseTheStorePage() {
        val main = start<MainActivity>()
        // With activity checks on, starting an intent that no activity resolves throws, so only
        // the intents registered here can start.
        shadowOf(app).checkActivities(true)
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.soltania.fastnews"))
        val store = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        // At first the market link resolves, so the app opens it directly.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, store)
        main.binding.imgRateBtn.performClick()
        assertEquals(market.data, nextStarted(main)!!.data)

        // Once the market link no longer resolves, only the store's web page does, and the same
        // tap must open that instead.
        shadowOf(app.packageManager).removeResolveInfosForIntent(market, "store")
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.soltania.fastnews"))
        shadowOf(app.packageManager).addResolveInfoForIntent(page, store)
        main.binding.imgRateBtn.performClick()
        assertEquals(page.data, nextStarted(main)!!.data)
    }

    @Test
    fun backShowsTheExitDialog() {
        val main = start<MainActivity>()
        // The No button and the dismiss icon each close the dialog without finishing the activity;
        // Yes finishes it.
        for (id in listOf(R.id.btnNoLayout, R.id.imgDismiss)) {
            main.onBackPressedDispatcher.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(id).performClick()
            assertFalse(dialog.isShowing)
            assertFalse(main.isFinishing)
        }
        main.onBackPressedDispatcher.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnYesLayout).performClick()
        assertTrue(main.isFinishing)
    }
}

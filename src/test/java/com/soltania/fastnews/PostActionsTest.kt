/*
 * Tests the action sheet on each row and the image share flow. Sheet tests tap a row's more
 * button, find the sheet's views in the latest dialog's window, and check save, open-on-site and
 * close in turn. Share tests follow a share from the row sheets and the detail screen to a chooser
 * intent. The chooser wraps an intent that carries a file-provider URI and the title, and the
 * tests check that the image file was written. The last two tests call ImageShareHandler and
 * ShareImageCallback directly: for a failed image load, for each screen type, and for the error
 * path that removes a pending runnable.
 */
package com.soltania.fastnews

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.support.ImageShareHandler
import app.image.ImageLoader
import app.ui.HandlerWrapper
import app.ui.ShareImageCallback
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.interfaces.PostDao
import com.soltania.fastnews.model.Content
import com.soltania.fastnews.model.Embedded
import com.soltania.fastnews.model.FeaturedMedia
import com.soltania.fastnews.model.Post
import com.soltania.fastnews.model.Title
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.idleUntil

class PostActionsTest : AppTest() {
    /**
     * Reads the ids of every saved post from the DAO's first emission.
     */
    private fun savedIds() = runBlocking { (app.appComponent.postDaoProvider.get() as PostDao).getAllPosts().first().map { it.id } }

    /**
     * Opens the sheet for row 0 and returns the dialog's decor view, because the sheet's items
     * live in the dialog window and not in the activity.
     */
    private fun firstRowSheet(list: RecyclerView): View {
        list.rowView<View>(0, R.id.imgMore).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    private fun checkSheet(activity: Activity, list: RecyclerView, postId: Int) {
        // Each action reopens the sheet. Saving must store the post, show a toast and close the
        // sheet.
        firstRowSheet(list).findViewById<View>(R.id.txtAddToFavorite).performClick()
        idleUntil { postId in savedIds() }
        assertEquals("Post Saved", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        firstRowSheet(list).findViewById<View>(R.id.txtViewOnSite).performClick()
        val view = nextStarted(activity)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The site link is the site URL with a p query holding the post id.
        assertEquals("${site.url}?p=$postId", view.dataString)

        firstRowSheet(list).findViewById<View>(R.id.imgClose).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Waits for a chooser to be queued, then checks the wrapped share intent and checks that
     * shared_image.png in the external pictures folder is not empty.
     */
    private fun checkShared(activity: Activity, title: String) {
        idleUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val share = nextStarted(activity)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.soltania.fastnews.fileprovider/pictures/shared_image.png", uri.toString())
        assertEquals(title, share.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared_image.png").length() > 0)
    }

    @Test
    fun feedRowSheetSavesOpensOnSiteAndCloses() {
        val main = start<MainActivity>()
        checkSheet(main, main.binding.rvNews, 101)
    }

    @Test
    fun categoryRowSheetSavesOpensOnSiteAndCloses() {
        val activity = start<CategoryNewsActivity>(Intent().putExtra("category_id", 3))
        checkSheet(activity, activity.findViewById(R.id.rvCategoryNews), 102)
    }

    @Test
    fun shareSendsTheImageAndTitleFromFeedCategoryAndDetail() {
        val main = start<MainActivity>()
        firstRowSheet(main.binding.rvNews).findViewById<View>(R.id.txtShare2Friends).performClick()
        checkShared(main, "Summit ends")

        val category = start<CategoryNewsActivity>(Intent().putExtra("category_id", 3))
        firstRowSheet(category.findViewById(R.id.rvCategoryNews)).findViewById<View>(R.id.txtShare2Friends).performClick()
        // The first post of category 3 shares its own title.
        checkShared(category, "Chip draws crowds")

        val detail = start<DetailActivity>(Intent().putExtra("postId", 103))
        idleUntil { detail.binding.titleText.text.isNotEmpty() }
        detail.binding.shareButton.performClick()
        // From the detail screen, the expected text keeps the &amp; entity of the title.
        checkShared(detail, "Bats &amp; balls: the season opens")
    }

    @Test
    fun anImageThatFailsToLoadSharesNothing() {
        val main = start<MainActivity>()
        // The featured image URL points at a path where the site has no file, so loading it fails.
        val post = Post(
            1, Title("Missing"), Content(""), null, Embedded(listOf(FeaturedMedia("${site.url}nothing-here.png"))),
            "2026-01-01T00:00:00", "", listOf(), listOf()
        )
        // The failed load must show a toast and leave no shared image file behind.
        ImageLoader.instance().load(post.featuredImageUrl).into(ImageShareHandler(main, post, 2))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Failed to load image" }
        assertFalse(File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared_image.png").exists())
    }

    @Test
    fun shareImageCallbackSharesFromEachScreenOrRemovesTheRunnable() {
        // The title's &amp; must come out as a plain ampersand, followed by a blank line and the
        // store link.
        val post = Post(1, Title("A &amp; B"), Content(""), null, null, "2026-01-01T00:00:00", "", listOf(), listOf())
        val uri = Uri.parse("content://com.soltania.fastnews.fileprovider/pictures/x.png")
        // Types 1, 2 and 3 go with the category, detail and main screens.
        val screens = listOf(
            1 to start<CategoryNewsActivity>(Intent().putExtra("category_id", 3)),
            2 to start<DetailActivity>(Intent().putExtra("postId", 101)),
            3 to start<MainActivity>()
        )
        for ((type, activity) in screens) {
            ShareImageCallback(type, post, activity).invoke(uri)
            // Other activities may have started first, so started intents are drained until a
            // chooser turns up.
            val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
            assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
            val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
            assertEquals(
                "A & B\n\nDownload our app now: https://play.google.com/store/apps/details?id=com.soltania.fastnews",
                share.getStringExtra(Intent.EXTRA_TEXT)
            )
        }

        // A runnable is posted 100 ms ahead. The callback, given a throwable, must remove it, so
        // idling a full second never runs it.
        var ran = false
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable { ran = true }
        handler.postDelayed(runnable, 100)
        ShareImageCallback(0, HandlerWrapper(handler), runnable).invoke(RuntimeException())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(ran)
    }
}

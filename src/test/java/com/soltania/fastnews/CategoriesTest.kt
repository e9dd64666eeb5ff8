/*
 * Exercises the category list and category news screens against the site's four categories,
 * following taps from category to posts to detail. It also drives PostViewHolder by hand to check
 * that a rebound row shows only its latest post's labels. Other tests check how row images are
 * chosen and that a failed category fetch leaves the list untouched.
 */
package com.soltania.fastnews

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.news.ui.PostViewHolder
import app.news.coroutines.fetchCategoriesCoroutine
import com.soltania.fastnews.activity.CategoryActivity
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import standin.idleUntil

class CategoriesTest : AppTest() {
    /**
     * Starts the category screen and returns once all four category rows are laid out.
     */
    private fun categories(): CategoryActivity {
        val activity = start<CategoryActivity>()
        idleUntil { activity.binding.categoryRecyclerView.childCount == 4 }
        return activity
    }

    @Test
    fun categoriesAreListedAndOneOpensItsPosts() {
        val activity = categories()
        val list = activity.binding.categoryRecyclerView
        assertEquals("World", list.rowView<TextView>(0, R.id.txtTitle).text.toString())
        // Row 3 is Business, with id 5; its id and name travel in the intent.
        list.getChildAt(3).performClick()
        val intent = nextStarted(activity)!!
        assertEquals(CategoryNewsActivity::class.java.name, intent.component!!.className)
        assertEquals(5, intent.getIntExtra("category_id", 0))
        assertEquals("Business", intent.getStringExtra("category_name"))

        // The first Business post, 104, opens the detail and carries the category name along.
        val news = start<CategoryNewsActivity>(intent)
        val posts = news.findViewById<RecyclerView>(R.id.rvCategoryNews)
        val label = posts.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { label.text.isNotEmpty() }
        assertEquals("Merger makes history", posts.rowView<TextView>(0, R.id.txtTitle).text.toString())
        posts.getChildAt(0).performClick()
        val detail = nextStarted(news)!!
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(104, detail.getIntExtra("postId", 0))
        assertEquals("Business", detail.getStringExtra("category_name"))
        // Scrolling to the end on each check lets paging append until all 12 posts of category 5
        // are in the adapter.
        idleUntil {
            posts.scrollToPosition(news.adapter.itemCount - 1)
            news.adapter.itemCount == 12
        }
    }

    @Test
    fun aRecycledRowShowsOnlyTheCategoriesOfItsNewPost() {
        val news = start<CategoryNewsActivity>(Intent().putExtra("category_id", 5))
        val posts = news.findViewById<RecyclerView>(R.id.rvCategoryNews)
        idleUntil { posts.childCount > 1 }
        // One holder bound to row 0 and then to row 1 starts two label lookups; only the second
        // post's labels may reach the text.
        val holder = news.adapter.createViewHolder(posts, 0) as PostViewHolder
        news.adapter.bindViewHolder(holder, 0)
        news.adapter.bindViewHolder(holder, 1)
        val shown = mutableListOf<String>()
        holder.categoriesText.doAfterTextChanged { shown.add(it.toString()) }
        idleUntil { "World, Business" in shown }
        // The first lookup's answer may come after the second's: give it time to come too.
        val settled = System.currentTimeMillis() + 300
        // Idles for 300 ms of wall-clock time, so a late answer from the first lookup would still
        // be recorded.
        idleUntil { System.currentTimeMillis() > settled }
        // A single recorded change shows the first lookup's answer was dropped; the category name
        // is the first label.
        assertEquals(listOf("World, Business"), shown)
        assertEquals("World", holder.categoryName)
    }

    @Test
    fun rowImageIsTheDescriptionsFirstImageOrThePlaceholder() {
        // The first two rows must load an image through Picasso, and the last two must show the
        // placeholder resource.
        val list = categories().binding.categoryRecyclerView
        val images = (0 until 4).map { list.rowView<ImageView>(it, R.id.imgThumb) }
        idleUntil { images.take(2).all { it.drawable?.javaClass?.simpleName == "PicassoDrawable" } }
        for (image in images.drop(2)) {
            assertEquals(R.drawable.placeholder, org.robolectric.Shadows.shadowOf(image.drawable).createdFromResId)
        }
    }

    @Test
    fun aFailedCategoriesFetchLeavesTheListAsItWas() {
        val activity = categories()
        val adapter = activity.adapter
        // Closing the site first makes the fetch fail; the screen must keep the same adapter with
        // its four rows.
        site.close()
        runBlocking { activity.newsViewModel.fetchCategoriesCoroutine() }
        idleUntil { true }
        assertSame(adapter, activity.binding.categoryRecyclerView.adapter)
        assertEquals(4, adapter.itemCount)
    }
}

/*
 * Covers the main feed from its first page to its last, the detail opened from it with its related
 * posts, a post id arriving from a notification, and the key rules of both paging sources. The
 * paging test calls load and getRefreshKey directly, both against the site's API and through a
 * reflection proxy that answers by argument. The last test resolves category labels through
 * NewsViewModel for ids that are known and ids that are not.
 */
package com.soltania.fastnews

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.recyclerview.widget.RecyclerView
import app.news.ui.CategoryLabelsLoader
import app.news.ui.DetailPostViewHolder
import app.news.ui.loadMainCategoryNames
import app.news.ui.MainPostViewHolder
import app.paging.PostsByCategoryPagingSource
import app.paging.PostsPagingSource
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.interfaces.WordpressAPI
import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import standin.idleUntil

class MainFeedTest : AppTest() {
    /**
     * Fetched from the app component on each access.
     */
    private val api get() = app.appComponent.apiProvider.get() as WordpressAPI

    @Test
    fun mainActivityStartsWithItsFeedAndDrawer() {
        val activity = start<MainActivity>()
        assertTrue(activity.binding.root is DrawerLayout)
        assertNotNull(activity.findViewById<View>(R.id.navigationView))
        assertNotNull(activity.findViewById<RecyclerView>(R.id.rvNews))
    }

    @Test
    fun feedShowsTheLatestPostsPagedToTheLastPage() {
        val activity = start<MainActivity>()
        val feed = activity.binding.rvNews
        val firstTitle = feed.rowView<TextView>(0, R.id.txtTitle)
        // Waiting for the second row's category label means the first rows are fully bound before
        // their text is read.
        idleUntil { feed.isShown && feed.getChildAt(1)?.findViewById<TextView>(R.id.txtCategory)?.text?.isNotEmpty() == true }
        assertEquals(View.GONE, activity.binding.shimmerLayout.visibility)
        assertEquals("Summit ends", firstTitle.text.toString())
        assertEquals("30 November 2026", feed.rowView<TextView>(0, R.id.txtDate).text.toString())
        assertEquals("Tech & Science", feed.rowView<TextView>(1, R.id.txtCategory).text.toString())
        // The first card is the large one.
        assertTrue(feed.getChildAt(0).height > feed.getChildAt(1).height)
        idleUntil { feed.rowView<ImageView>(0, R.id.imgThumb).drawable != null }

        // Scrolling to the last item on every check makes paging append until three pages of 10,
        // or 30 posts, are loaded; the larger limit leaves time for both appends.
        idleUntil(20000) {
            feed.scrollToPosition(activity.adapter.itemCount - 1)
            activity.adapter.itemCount == 30
        }
        // Sleeping and then idling lets any last load land. The sorted ids must be exactly 101 to
        // 130, so no post is missing or repeated.
        Thread.sleep(300)
        idleUntil { true }
        assertEquals((101..130).toList(), activity.adapter.snapshot().items.map { it.id }.sorted())
    }

    @Test
    fun tappingAFeedRowOpensTheDetailWithItsRelatedPosts() {
        val main = start<MainActivity>()
        val feed = main.binding.rvNews
        val category = feed.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { category.text.isNotEmpty() }
        // Row 0 is post 101 in category World, and the tap carries both.
        feed.getChildAt(0).performClick()
        val intent = nextStarted(main)!!
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(101, intent.getIntExtra("postId", 0))
        assertEquals("World", intent.getStringExtra("category_name"))

        val detail = start<DetailActivity>(intent)
        // Waits for the related posts and the featured image before reading the detail.
        idleUntil { detail.relatedAdapter.itemCount > 0 && detail.binding.featuredImage.drawable != null }
        assertEquals("Summit ends", detail.binding.titleText.text.toString())
        assertEquals("30 November 2026", detail.binding.dateText.text.toString())
        assertTrue(shadowOf(detail.binding.contentWebView).lastLoadDataWithBaseURL.data.contains("Story 1 of the stand-in site"))
        val related = detail.relatedAdapter.items
        // There are from 1 to RELATED_COUNT related posts; they never include post 101 itself, and
        // each one carries tag 12 or 21.
        assertTrue(related.size in 1..NewsViewModel.RELATED_COUNT)
        assertTrue(related.none { it.id == 101 })
        assertTrue(related.all { post -> post.tags.any { it in listOf(12, 21) } })

        val rows = detail.binding.relatedRecyclerView
        val relatedTitle = rows.rowView<TextView>(0, R.id.txtTitle).text.toString()
        val relatedCategories = rows.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { relatedCategories.text.isNotEmpty() }
        // Scrolling down first shows that opening a related post resets the scroll to 0; the post
        // changes inside the same activity.
        detail.binding.scrollView.scrollTo(0, 400)
        rows.getChildAt(0).performClick()
        idleUntil { detail.binding.titleText.text.toString() == relatedTitle }
        assertEquals(related[0].id, detail.post.id)
        assertEquals(0, detail.binding.scrollView.scrollY)
        // The title bar shows the first of the related post's category labels.
        assertEquals(relatedCategories.text.split(", ")[0], detail.supportActionBar!!.title)
    }

    @Test
    fun aNotificationsPostIdOpensThatPost() {
        // The notification sends the id as the string "107"; it must arrive as the int 107 with
        // the category name "Notification".
        val main = start<MainActivity>(Intent().putExtra("post_id", "107"))
        val intent = nextStarted(main)!!
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals(107, intent.getIntExtra("postId", 0))
        assertEquals("Notification", intent.getStringExtra("category_name"))
    }

    @Test
    fun pagingSourcesKeyRules() = runBlocking {
        // A refresh with a null key loads page 1, with no previous key and a next key of 2;
        // appending page 3 gives keys 2 and 4.
        val feed = PostsPagingSource(api)
        val first = feed.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertNull(first.prevKey)
        assertEquals(2, first.nextKey)
        val last = feed.load(PagingSource.LoadParams.Append(3, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(2, last.prevKey)
        assertEquals(4, last.nextKey)
        // Past the last page the site answers 400, which becomes an error result.
        val past = feed.load(PagingSource.LoadParams.Append(4, 10, false)) as PagingSource.LoadResult.Error
        assertTrue(past.throwable is HttpException)

        // With pages of five, page 3 of category 3 already lies past its posts, so it errors.
        val category = PostsByCategoryPagingSource(api, 3)
        val page = category.load(PagingSource.LoadParams.Refresh(null, 5, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(102, 106, 110, 114, 118), page.data.map { it.id })
        assertTrue(category.load(PagingSource.LoadParams.Append(3, 5, false)) is PagingSource.LoadResult.Error)

        // An empty page ends the data; an id repeated within one answer is kept once.
        val post = page.data[0]
        // The proxy answers any API call with the first post twice plus the second post when its
        // second argument is 1, and with an empty list otherwise. Page 1 therefore yields two
        // distinct posts, and page 2 ends the data.
        val repeating = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WordpressAPI::class.java)) { _, _, args ->
            if (args[1] == 1) listOf(post, post, page.data[1]) else emptyList<Post>()
        } as WordpressAPI
        val source = PostsByCategoryPagingSource(repeating, 3)
        assertEquals(2, (source.load(PagingSource.LoadParams.Refresh(1, 5, false)) as PagingSource.LoadResult.Page).data.size)
        assertNull((source.load(PagingSource.LoadParams.Append(2, 5, false)) as PagingSource.LoadResult.Page).nextKey)

        // The second page has prevKey 1 and nextKey 3. Anchor 15 falls in it after the first
        // page's 10 items, and the expected key 2 is one more than its prevKey. Anchor 5 falls in
        // the first page, whose prevKey is null, and the expected 1 is one less than its nextKey
        // 2. With no anchor there is no key.
        val pages = listOf(first, PagingSource.LoadResult.Page(first.data, 1, 3))
        assertEquals(2, feed.getRefreshKey(PagingState(pages, 15, PagingConfig(10), 0)))
        assertEquals(1, category.getRefreshKey(PagingState(pages, 5, PagingConfig(10), 0)))
        assertNull(feed.getRefreshKey(PagingState(pages, null, PagingConfig(10), 0)))
    }

    @Test
    fun categoryLabelIsUnknownWhenNoNameResolves() = runBlocking {
        // Id 99 names no category, so on its own it gives "Unknown"; with [99, 2] the unknown id
        // is skipped and id 2 gives "World".
        val model = NewsViewModel(app)
        val view = android.view.LayoutInflater.from(app).inflate(R.layout.item_news_regular_card_design, null)
        val holder = MainPostViewHolder(view)
        loadMainCategoryNames(model, listOf(99), holder)
        assertEquals("Unknown", holder.categoriesText.text.toString())
        val related = DetailPostViewHolder(view)
        CategoryLabelsLoader(model, listOf(99, 2), related).load()
        assertEquals("World", related.categoryLabel.text.toString())
        CategoryLabelsLoader(model, listOf(99), related).load()
        assertEquals("Unknown", related.categoryLabel.text.toString())
    }
}

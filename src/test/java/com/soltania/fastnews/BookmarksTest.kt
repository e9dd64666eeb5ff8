/*
 * Checks saved posts. Posts are fetched from the site through the app's WordpressAPI and stored
 * through its PostDao, and then SavedActivity and OfflinePostActivity read them back. The file
 * also builds a version-1 database by hand to see it upgraded on first use, and it pins down how
 * Converters encodes categories and embedded data as strings.
 */
package com.soltania.fastnews

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.soltania.fastnews.activity.OfflinePostActivity
import com.soltania.fastnews.activity.SavedActivity
import com.soltania.fastnews.interfaces.PostDao
import com.soltania.fastnews.interfaces.WordpressAPI
import com.soltania.fastnews.model.Converters
import com.soltania.fastnews.model.Embedded
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.idleUntil

class BookmarksTest : AppTest() {
    /**
     * Resolved from the app component on every access, so each use gets whatever instance the
     * provider returns.
     */
    private val dao get() = app.appComponent.postDaoProvider.get() as PostDao

    /**
     * Runs inside runBlocking so every insert has finished before the test starts an activity that
     * reads the list.
     */
    private fun save(vararg ids: Int) = runBlocking {
        val api = app.appComponent.apiProvider.get() as WordpressAPI
        ids.forEach { dao.insertPost(api.getWpPostById(it)) }
    }

    @Test
    fun savedPostsAreListedAndDeleted() {
        // With nothing saved, the empty layout shows and the list is gone.
        val empty = start<SavedActivity>()
        idleUntil { empty.binding.emptyLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.binding.recyclerView.visibility)

        save(101, 102)
        val saved = start<SavedActivity>()
        val list = saved.binding.recyclerView
        // Both rows must be laid out and the list shown before the grid is checked.
        idleUntil { list.childCount == 2 && list.isShown }
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, saved.binding.emptyLayout.visibility)
        // Deleting the first row, post 101, leaves only post 102 in the database.
        list.rowView<View>(0, R.id.btnDelete).performClick()
        idleUntil { list.childCount == 1 }
        assertEquals(listOf(102), runBlocking { dao.getAllPosts().first().map { it.id } })
    }

    @Test
    fun aSavedPostOpensOfflineFromTheDatabase() {
        save(103)
        val saved = start<SavedActivity>()
        val list = saved.binding.recyclerView
        // Waiting for the first thumbnail puts its image on screen before the site closes.
        idleUntil { list.rowView<ImageView>(0, R.id.imgThumb).drawable != null }
        // Once the site is closed any network call fails, so everything that follows must come
        // from the database.
        site.close()
        list.getChildAt(0).performClick()
        // The intent from the tap is taken from the saved screen and started by hand.
        val offline = start<OfflinePostActivity>(nextStarted(saved))
        idleUntil { offline.binding.imgThumbDA.drawable != null }
        assertEquals("Bats & balls: the season opens", offline.findViewById<TextView>(R.id.txtTitleDA).text.toString())
        // The stored date is shown as day, month name and year.
        assertEquals("28 November 2026", offline.binding.txtDate.text.toString())
        assertTrue(shadowOf(offline.binding.webDescription).lastLoadDataWithBaseURL.data.contains("Story 3 of the stand-in site"))

        // With no post in the intent, the offline screen finishes at once.
        assertTrue(start<OfflinePostActivity>(Intent()).isFinishing)
    }

    @Test
    fun aDatabaseWithoutTagsIsUpgradedWhenTheAppOpensIt() {
        // The hand-made table has no tags column and version 1, so opening it through the DAO must
        // upgrade it. The stored categories "2,3" come back as [2, 3], and tags default to empty.
        val file = app.getDatabasePath("app_database")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE Post (id INTEGER NOT NULL, title TEXT NOT NULL, content TEXT NOT NULL, description TEXT, " +
                    "embedded TEXT, date TEXT NOT NULL, link TEXT NOT NULL, categories TEXT NOT NULL, PRIMARY KEY(id))"
            )
            db.execSQL("INSERT INTO Post VALUES (7, 'Old', '<p>old</p>', NULL, 'null', '2025-01-01T00:00:00', 'l', '2,3')")
            db.version = 1
        }
        val post = runBlocking { dao.getPostById(7).first() }!!
        assertEquals("Old", post.title.rendered)
        assertEquals(listOf(2, 3), post.categories)
        assertEquals(emptyList<Int>(), post.tags)
    }

    @Test
    fun convertersRules() {
        // Empty lists map to an empty string both ways, a null Embedded maps to the text "null",
        // and a non-numeric category piece such as "x" throws NumberFormatException.
        val converters = Converters()
        assertEquals("", converters.fromCategories(emptyList()))
        assertEquals(emptyList<Int>(), converters.toCategories(""))
        assertEquals(listOf(3, 7), converters.toCategories(converters.fromCategories(listOf(3, 7))))
        assertEquals("null", converters.fromEmbedded(null))
        assertNull(converters.toEmbedded("null"))
        val embedded = Embedded(listOf())
        assertEquals(embedded, converters.toEmbedded(converters.fromEmbedded(embedded)))
        assertNotNull(runCatching { converters.toCategories("3,x") }.exceptionOrNull() as? NumberFormatException)
    }
}

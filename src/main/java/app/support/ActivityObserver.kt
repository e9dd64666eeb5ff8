/*
 * One LiveData observer shared by four screens, where kind decides both how the value is cast and
 * which activity it updates. Kind 0 builds a category adapter from a list, kind 1 and the default
 * submit paging data to the activity's adapter, and kind 2 fills the related-posts list on the
 * detail screen.
 */
package app.support

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.paging.PagingData
import app.news.ui.CategoryAdapter
import com.soltania.fastnews.activity.CategoryActivity
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.model.Category
import com.soltania.fastnews.model.Post

class ActivityObserver(private val activity: AppCompatActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val categories = value as List<Category>?
                val activity = activity as CategoryActivity
                if (categories != null) {
                    // A new adapter is created on each non-null emission and stored on the
                    // activity before it is attached to the list.
                    activity.adapter = CategoryAdapter(categories)
                    activity.binding.categoryRecyclerView.adapter = activity.adapter
                }
            }
            1 -> {
                val news = value as PagingData<Post>?
                val activity = activity as CategoryNewsActivity
                if (news != null) {
                    // Passing the activity lifecycle ties the paging submission to that screen's
                    // lifecycle.
                    activity.adapter.submitData(activity.lifecycle, news)
                } else {
                    Log.d("myApp24", "onCreate: news is null")
                }
            }
            2 -> {
                val posts = value as List<Post>?
                val activity = activity as DetailActivity
                if (posts != null) {
                    // The items are swapped wholesale, so the whole list is redrawn.
                    activity.relatedAdapter.items = posts
                    activity.relatedAdapter.notifyDataSetChanged()
                    Log.d("MyApp24", "setupRelatedPost: ${posts.size}")
                }
                // An empty list hides the related section; a non-empty one leaves its visibility
                // unchanged.
                if (posts!!.size == 0) {
                    activity.binding.relatedLayout.visibility = View.GONE
                }
            }
            else -> {
                val news = value as PagingData<Post>?
                val activity = activity as MainActivity
                activity.adapter.submitData(activity.lifecycle, news!!)
            }
        }
    }
}

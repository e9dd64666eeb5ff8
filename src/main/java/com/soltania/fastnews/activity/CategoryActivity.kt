/*
 * Inflates the category list, gets the shared view model and starts fetching categories. Each list
 * the categories LiveData emits goes to ActivityObserver with mode 0, and the fetch runs in
 * lifecycleScope, so it is cancelled when the activity is destroyed.
 */
package com.soltania.fastnews.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.coroutines.fetchCategoriesCoroutine
import app.news.ui.CategoryAdapter
import app.support.ActivityObserver
import com.soltania.fastnews.R
import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.launch
import layouts.ActivityCategoryBinding

/**
 * Lists the site's categories.
 */
class CategoryActivity : AppCompatActivity() {
    lateinit var binding: ActivityCategoryBinding
    lateinit var adapter: CategoryAdapter
    lateinit var newsViewModel: NewsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent because the binding is built from it before
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_category, null, false)
        binding = ActivityCategoryBinding(view)
        setContentView(view)
        binding.categoryRecyclerView.layoutManager = LinearLayoutManager(this)
        // ViewModelProvider returns the same NewsViewModel across configuration changes of this
        // activity.
        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        // The observer is registered before the fetch starts.
        newsViewModel.categories.observe(this, ActivityObserver(this, 0))
        lifecycleScope.launch { newsViewModel.fetchCategoriesCoroutine() }
    }
}

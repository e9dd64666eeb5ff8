/*
 * Builds the view model and a PostAdapter that reports clicks back to this activity, then observes
 * the category's paged posts. Each paged result goes to ActivityObserver with mode 1.
 */
package com.soltania.fastnews.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.ui.BtnMoreClickListener
import app.news.ui.ItemClickListener
import app.news.ui.PostAdapter
import app.support.ActivityObserver
import com.soltania.fastnews.R
import com.soltania.fastnews.viewmodel.NewsViewModel

/**
 * Lists one category's posts, paged, by the "category_id" and "category_name" extras.
 */
class CategoryNewsActivity : AppCompatActivity(), ItemClickListener, BtnMoreClickListener {
    lateinit var adapter: PostAdapter
    lateinit var newsViewModel: NewsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_news)
        // With no "category_name" extra the action bar title is null.
        supportActionBar?.title = intent.getStringExtra("category_name")
        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        // The activity is passed twice; it implements both ItemClickListener and
        // BtnMoreClickListener.
        adapter = PostAdapter(this, this, newsViewModel)
        val recyclerView = findViewById<RecyclerView>(R.id.rvCategoryNews)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A missing "category_id" reads as 0. postsByCategory builds a new Pager on each call,
        // cached in the view model's scope.
        newsViewModel.postsByCategory(intent.getIntExtra("category_id", 0)).observe(this, ActivityObserver(this, 1))
    }
}

/*
 * Lists bookmarked posts in a two-column grid. onCreate styles the window, binds the
 * RelativeLayout root and loads a banner ad into its container. It then builds a BookmarkAdapter
 * over the view model's savedPosts, passing the activity itself as the second argument, and
 * finally runs SavedPostsLoader in a lifecycle coroutine.
 */
package com.soltania.fastnews.activity

import app.ads.AdsManager
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.soltania.fastnews.R
import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.launch
import layouts.ActivitySavedBinding
import app.support.SavedPostsLoader
import app.news.ui.BookmarkAdapter
import app.news.ui.DeletedListener

class SavedActivity : AppCompatActivity(), DeletedListener {
    lateinit var binding: ActivitySavedBinding
    private lateinit var rvSaved: RecyclerView
    lateinit var adapter: BookmarkAdapter
    lateinit var newsViewModel: NewsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style the system bars and window background
        val gradientDrawable = ContextCompat.getDrawable(this, R.drawable.gradient_toolbar)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor =
            ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        window.setBackgroundDrawable(gradientDrawable)
        // Inflate the layout and bind its views
        val view = layoutInflater.inflate(R.layout.activity_saved, null, false)
        val bannerSaved = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bannerSaved)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bannerSaved))
        // The root of activity_saved must be a RelativeLayout, or this cast throws.
        val rootLayout = view as RelativeLayout
        val noDataLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.noDataLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.noDataLayout))
        val rvSavedItems = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvSavedItems)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvSavedItems))
        binding = ActivitySavedBinding(rootLayout, bannerSaved, noDataLayout, rvSavedItems)
        setContentView(binding.root)

        // The banner is requested only after setContentView, so its container is already attached
        // to the window.
        // Load the banner ad into the container
        AdsManager.loadBanner(this, binding.bannerSaved)

        supportActionBar?.apply {
            // Only the action bar background is replaced here; elevation is left as it is.
            setBackgroundDrawable(ContextCompat.getDrawable(this@SavedActivity, R.drawable.gradient_toolbar))
        }
        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        rvSaved = binding.recyclerView
        // Two columns fill left to right, so positions 0 and 1 share the first row and positions 2
        // and 3 the second.
        rvSaved.layoutManager = GridLayoutManager(this, 2)
        val savedPosts = newsViewModel.savedPosts
        // The adapter receives the savedPosts value read once from the view model just above.
        adapter = BookmarkAdapter(savedPosts, this)
        rvSaved.adapter = adapter
        // The loader starts only after the adapter is attached to the list, and lifecycleScope
        // cancels its coroutine when the activity is destroyed.
        lifecycleScope.launch { SavedPostsLoader(this@SavedActivity).load() }
    }
}

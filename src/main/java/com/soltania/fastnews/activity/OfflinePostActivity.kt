/*
 * Shows one saved post. onCreate styles the window, inflates activity_offline_post into an
 * ActivityOfflinePostBinding and obtains the activity-scoped NewsViewModel. It then hands the post
 * id to loadOfflinePost in a lifecycle coroutine. Both lateinit fields are assigned before that
 * coroutine starts, and the activity finishes itself when the launching intent carries no id.
 */
package com.soltania.fastnews.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.soltania.fastnews.R
import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.launch
import layouts.ActivityOfflinePostBinding
import app.support.loadOfflinePost

class OfflinePostActivity : AppCompatActivity() {

    // View binding for the layout
    lateinit var binding: ActivityOfflinePostBinding
    // News ViewModel
    lateinit var newsViewModel: NewsViewModel
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gradientDrawable = ContextCompat.getDrawable(this, R.drawable.gradient_toolbar)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        window.setBackgroundDrawable(gradientDrawable)

        // Inflate the layout and bind its views
        val view = layoutInflater.inflate(R.layout.activity_offline_post, null, false)
        // The back and link icons are only checked for presence and are not stored in the binding.
        ViewBindings.findChildViewById<ImageView>(view, R.id.imgBack)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgBack))
        ViewBindings.findChildViewById<ImageView>(view, R.id.imgLink)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgLink))
        val imgThumb = ViewBindings.findChildViewById<ImageView>(view, R.id.imgThumbDA)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgThumbDA))
        // The layout root must be a NestedScrollView, which becomes the binding's root.
        val scrollView = view as NestedScrollView
        val txtDate = ViewBindings.findChildViewById<TextView>(view, R.id.txtDate)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txtDate))
        val txtTitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtTitleDA)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txtTitleDA))
        val webDescription = ViewBindings.findChildViewById<WebView>(view, R.id.webDescription)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webDescription))
        binding = ActivityOfflinePostBinding(scrollView, imgThumb, txtDate, txtTitle, webDescription)
        setContentView(binding.root)

        // Style the action bar if there is one
        supportActionBar?.apply {
            // Zero elevation removes the shadow under the action bar, so it blends with the
            // gradient window background.
            elevation = 0f
            setBackgroundDrawable(ContextCompat.getDrawable(this@OfflinePostActivity, R.drawable.gradient_toolbar))
        }

        // Initialize ViewModel
        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]

        // Get the post ID from the intent
        val postId = intent.getIntExtra("postId", -1)

        // -1 is the default returned when the postId extra is absent, so this value means no id
        // was supplied: such launches log an error and close at once. Any other value, including
        // 0, is passed on to loadOfflinePost. That coroutine is cancelled with lifecycleScope when
        // the activity is destroyed.
        if (postId != -1) {
            // Load the post using lifecycleScope
            lifecycleScope.launch { loadOfflinePost(this@OfflinePostActivity, postId) }
        } else {
            Log.e("DetailActivity", "Invalid post ID")
            finish()
        }
    }
}

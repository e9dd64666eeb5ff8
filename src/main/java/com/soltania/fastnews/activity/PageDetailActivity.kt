/*
 * Shows a single page in a WebView. onCreate styles the window and binds the RelativeLayout root
 * and its WebView. It puts an up arrow and the page name in the action bar, then launches
 * loadPageDetail for the page id in a lifecycle coroutine that is cancelled when the activity is
 * destroyed.
 */
package com.soltania.fastnews.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.soltania.fastnews.R
import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.launch
import app.support.loadPageDetail
import layouts.ActivityPageDetailBinding

class PageDetailActivity : AppCompatActivity() {
    lateinit var binding: ActivityPageDetailBinding
    /**
     * Created lazily by viewModels on first access and scoped to this activity, so it survives
     * configuration changes.
     */
    val viewModel: NewsViewModel by viewModels()
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style the system bars and window background
        val gradientDrawable = ContextCompat.getDrawable(this, R.drawable.gradient_toolbar)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        window.setBackgroundDrawable(gradientDrawable)
        // Inflate the layout and bind its views
        val view = layoutInflater.inflate(R.layout.activity_page_detail, null, false)
        // The root of activity_page_detail must be a RelativeLayout, or this cast throws.
        val layout = view as RelativeLayout
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webViewPageDetail)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webViewPageDetail))
        binding = ActivityPageDetailBinding(layout, webView)
        setContentView(layout)
        supportActionBar?.apply {
            elevation = 0f
            setBackgroundDrawable(ContextCompat.getDrawable(this@PageDetailActivity, R.drawable.gradient_toolbar))
            // Shows the up arrow in the action bar alongside the home icon.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        // Retrieve the page id and name from the intent
        val itemId = intent.getIntExtra("pageId", 0)
        // A missing pageName gives null, leaving the action bar without a title. A missing pageId
        // defaults to 0, and unlike OfflinePostActivity no check follows, so 0 goes straight to
        // loadPageDetail.
        val itemTitle = intent.getStringExtra("pageName")
        supportActionBar?.title = itemTitle
        Log.d("MyApp24", "onCreate: $itemId")
        // Load the page details
        lifecycleScope.launch { loadPageDetail(this@PageDetailActivity, itemId) }
    }
}

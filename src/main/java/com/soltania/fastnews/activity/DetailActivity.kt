/*
 * Sets up the toolbar, the related-posts list and the share button, requests a native ad, then
 * loads the post by id in lifecycleScope through loadPostDetail. Related posts reach the screen
 * through the view model's relatedPosts LiveData and ActivityObserver mode 2. The native ad
 * request and the post load run independently of each other. The network named in AdConfig decides
 * which ad SDK is asked.
 */
package com.soltania.fastnews.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdNetworkChecker
import app.ads.NativeAdLoadedListener
import app.config.AdConfig
import app.image.ImageLoader
import app.news.ui.DetailItemClickListener
import app.news.ui.RelatedPostsAdapter
import app.support.ActivityObserver
import app.support.AdFailureListener
import app.support.ImageShareHandler
import app.support.MetaNativeAdListener
import app.support.loadPostDetail
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.soltania.fastnews.R
import com.soltania.fastnews.model.Post
import com.soltania.fastnews.viewmodel.NewsViewModel
import kotlinx.coroutines.launch
import layouts.ActivityDetailBinding

/**
 * Shows one post from the site by the "postId" extra, with its related posts and a native ad.
 */
class DetailActivity : AppCompatActivity(), DetailItemClickListener {
    lateinit var binding: ActivityDetailBinding
    lateinit var newsViewModel: NewsViewModel
    lateinit var relatedAdapter: RelatedPostsAdapter
    /**
     * Must be assigned before the share button is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var post: Post

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent because the binding is built from this view before
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_detail, null, false)
        binding = ActivityDetailBinding(view)
        setContentView(view)
        supportActionBar?.apply {
            // Zero elevation removes the action bar's shadow under the gradient background.
            elevation = 0f
            setBackgroundDrawable(ContextCompat.getDrawable(this@DetailActivity, R.drawable.gradient_toolbar))
            title = intent.getStringExtra("category_name")
        }

        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        relatedAdapter = RelatedPostsAdapter(newsViewModel, this)
        binding.relatedRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.relatedRecyclerView.adapter = relatedAdapter
        newsViewModel.relatedPosts.observe(this, ActivityObserver(this, 2))
        binding.shareButton.setOnClickListener {
            // With a null featuredImageUrl the handler gets saveAndShare(null) at once and Picasso
            // loads nothing.
            ImageLoader.instance().load(post.featuredImageUrl).into(ImageShareHandler(this, post, 1))
        }
        loadNativeAd()

        // -1 when the extra is missing, and it is passed to loadPostDetail as is.
        val postId = intent.getIntExtra("postId", -1)
        lifecycleScope.launch { loadPostDetail(this@DetailActivity, postId) }
    }

    /**
     * Does nothing while ads are off. adNetwork must equal "admob" or "meta" exactly, case
     * included; any other value requests no ad.
     */
    private fun loadNativeAd() {
        if (!AdConfig.adsEnabled) return
        if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "admob")) {
            // A loaded AdMob ad is shown in adContainer by NativeAdLoadedListener, and a failed
            // load goes to AdFailureListener 0.
            AdLoader.Builder(this, AdConfig.admobNativeId)
                .forNativeAd(NativeAdLoadedListener(0, this, binding.adContainer))
                .withAdListener(AdFailureListener(0))
                .build()
                .loadAd(AdRequest.Builder().build())
        } else if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "meta")) {
            // The listener gets the ad object and metaAdContainer, and it is attached through the
            // load config that loadAd receives.
            val metaNativeAd = NativeAd(this, AdConfig.metaNativeId)
            val listener = MetaNativeAdListener(metaNativeAd, this, binding.metaAdContainer, 0)
            metaNativeAd.loadAd(metaNativeAd.buildLoadAdConfig().withAdListener(listener).build())
        }
    }
}

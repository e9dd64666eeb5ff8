/*
 * Builds the main news screen. onCreate styles the window, inflates the drawer layout by hand into
 * an ActivityMainBinding and starts an asynchronous ad configuration request through Retrofit. It
 * also asks for notification permission on newer Android versions and subscribes to a messaging
 * topic. The news list uses a paging adapter backed by NewsViewModel: the view model's posts go to
 * an observer, the adapter's load states go to a listener, and the activity passes itself in as
 * the click and navigation listener. Notification taps reach handleNotificationIntent both at
 * launch and through onNewIntent, which forwards a post id to DetailActivity.
 */
package com.soltania.fastnews.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import callbacks.AdConfigCallback
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.soltania.fastnews.R
import com.soltania.fastnews.interfaces.AdConfigService
import com.soltania.fastnews.viewmodel.NewsViewModel
import databinding.ActivityMainBinding
import java.util.concurrent.atomic.AtomicBoolean
import listeners.ActivityLoadListener
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.navigation.NavigationMenuListener
import app.support.ActivityObserver
import app.support.ExitDialogBackCallback
import app.support.MainMenuClickListener
import tasks.SubscribeCompleteListener
import app.news.ui.ButtonMoreClickListener
import app.news.ui.MainItemClickListener
import app.news.ui.NewsPagingAdapter

class MainActivity : AppCompatActivity(), MainItemClickListener, NavigationView.OnNavigationItemSelectedListener,
    ButtonMoreClickListener {
    /**
     * Request code that tags the notification permission request made in onCreate, so that its
     * result can be told apart from other requests.
     */
    private val REQUEST_CODE = 1
    private val POST_NOTIFICATION_PERMISSION = Manifest.permission.POST_NOTIFICATIONS

    companion object {
        const val ZERO_VALUE = 0
    }

    private var doubleBackToExitPressedOnce = AtomicBoolean(false)
    /**
     * Public and lateinit; it is assigned in onCreate before any listener that receives this
     * activity is registered.
     */
    lateinit var binding: ActivityMainBinding
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: NewsPagingAdapter
    lateinit var newsViewModel: NewsViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate, as the core splash screen
        // library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        val gradientDrawable =
            ContextCompat.getDrawable(this, R.drawable.gradient_toolbar)

        // This flag lets the window draw the system bar backgrounds, which the status and
        // navigation bar colours set below need in order to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.white)
        window.setBackgroundDrawable(gradientDrawable)

        // Inflate the layout and bind its views
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Each required child is looked up explicitly. A missing one fails at once with a
        // NullPointerException naming the resource, rather than surfacing later as a null view.
        val bannerContainerMain = ViewBindings.findChildViewById<LinearLayout>(view, R.id.bannerContainerMain)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bannerContainerMain))
        val imgNavBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.imgNavBtn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgNavBtn))
        val imgRateBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.imgRateBtn)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imgRateBtn))
        // The root of activity_main must be a DrawerLayout; any other root type makes this cast
        // throw.
        val drawerLayout = view as DrawerLayout
        val navigationView = ViewBindings.findChildViewById<NavigationView>(view, R.id.navigationView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.navigationView))
        val rvNews = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvNews)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvNews))
        val shimmerLayout = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmerLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.shimmerLayout))
        // The top bar is only checked for presence; it is not kept or passed to the binding.
        ViewBindings.findChildViewById<RelativeLayout>(view, R.id.topBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.topBar))
        binding = ActivityMainBinding(
            drawerLayout, bannerContainerMain, imgNavBtn, imgRateBtn,
            drawerLayout, navigationView, rvNews, shimmerLayout
        )
        setContentView(binding.root)
        // The base URL comes from the news.adConfigUrl system property when it is set, otherwise
        // from the default; Retrofit rejects a base URL that does not end in a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("news.adConfigUrl", "https://news-api.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val adConfigService = retrofit.create(AdConfigService::class.java)
        // enqueue runs the request asynchronously and returns immediately, so the rest of onCreate
        // does not wait for the ad configuration.
        adConfigService.getAdConfig().enqueue(AdConfigCallback(this, 22))
        // Handle intent
        // Extras present at launch, such as from a tapped notification, are handled here. Intents
        // delivered to an existing instance go through onNewIntent instead.
        if (intent?.extras != null) {
            handleNotificationIntent(intent)
        }
        // Check for notification permission (Works only for Android 13 or higher)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS became a runtime permission in Android 13, so older versions skip
            // this check entirely. The outcome of the request arrives later, tagged with
            // REQUEST_CODE.
            if (ContextCompat.checkSelfPermission(this, POST_NOTIFICATION_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(POST_NOTIFICATION_PERMISSION), REQUEST_CODE)
            } else {
                Log.d("MyApp24", "onCreate: Notification permission already granted")
            }
        }

        // Subscribe to the default notification channel topic
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.default_notification_channel_id))
            .addOnCompleteListener(SubscribeCompleteListener(23))

        // The navigation button here and the rate button at the end of onCreate both use
        // MainMenuClickListener, built with different integer arguments.
        binding.imgNavBtn.setOnClickListener(MainMenuClickListener(this, 2))
        binding.navigationView.setNavigationItemSelectedListener(this)
        recyclerView = binding.rvNews
        // A ViewModelProvider scoped to this activity returns the same NewsViewModel across
        // configuration changes, and the adapter receives that same instance.
        newsViewModel = ViewModelProvider(this)[NewsViewModel::class.java]
        adapter = NewsPagingAdapter(this, this, newsViewModel)

        recyclerView.layoutManager = LinearLayoutManager(this)
        // setHasFixedSize tells the RecyclerView that content changes never alter its own size, so
        // it can skip relayout of itself when items change.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // Initial state: the shimmer placeholder is shown and the list is hidden, and nothing else
        // in this class switches them back.
        binding.shimmerLayout.visibility = View.VISIBLE
        binding.rvNews.visibility = View.GONE


        // Observe data
        newsViewModel.posts.observe(this, ActivityObserver(this, 3)
        )

        // Handle the loading state
        adapter.addLoadStateListener(ActivityLoadListener(this, 6)
        )
        val backCallback: OnBackPressedCallback = ExitDialogBackCallback(this)
        // Registering with this activity as lifecycle owner removes the callback automatically
        // when the activity is destroyed. While the callback is enabled, it takes over back
        // presses from the default behaviour.
        onBackPressedDispatcher.addCallback(this, backCallback)
        binding.imgRateBtn.setOnClickListener(MainMenuClickListener(this, 0))
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navigationView = binding.navigationView
        // A new NavigationMenuListener is built for each selection, and its Boolean result is
        // returned unchanged to tell NavigationView whether the item was handled.
        return NavigationMenuListener(navigationView).onMenuItemSelected(navigationView.menu as MenuBuilder, item)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Since setIntent is not called, getIntent still returns the launch intent; only the
        // intent passed in here is inspected.
        if (intent.extras != null) {
            handleNotificationIntent(intent)
        }
    }

    // Handle the Open notification intent
    fun handleNotificationIntent(intent: Intent) {
        // Only extras carrying a post_id open a detail screen; any other extras are ignored. For
        // example, post_id "42" becomes the Int extra postId 42 with category_name Notification.
        // The string must be a decimal integer for toInt to convert it.
        val postId = intent.extras?.getString("post_id")
        if (postId != null) {
            val detailIntent = Intent(this, DetailActivity::class.java)
            detailIntent.putExtra("postId", postId.toInt())
            detailIntent.putExtra("category_name", "Notification")
            startActivity(detailIntent)
        }
    }
}

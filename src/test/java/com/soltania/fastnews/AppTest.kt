package com.soltania.fastnews

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import app.ads.AdsManager
import app.config.AdConfig
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInSite
import standin.idleUntil

/**
 * Each test runs the app against its own stand-in site, with ads off unless the site says
 * otherwise.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest(private val ads: String? = null) {
    lateinit var site: StandInSite
    val app get() = RuntimeEnvironment.getApplication() as NewsApplication

    @Before
    fun startSite() {
        site = StandInSite(ads).pointAppHere()
        AdConfig.adsEnabled = false
        AdsManager.admobInterstitial = null
        AdsManager.metaInterstitial = null
        // The view model factory keeps the first Application of the process; each test has its own.
        AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stopSite() {
        site.close()
        // Picasso's threads end with the test; the next test's Application sets a new instance.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    inline fun <reified T : Activity> start(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent?.setClass(app, T::class.java)).setup().get()

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun <T : View> ViewGroup.rowView(row: Int, id: Int): T {
        idleUntil { childCount > row }
        return getChildAt(row).findViewById(id)
    }
}

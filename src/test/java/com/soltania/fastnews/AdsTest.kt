/*
 * Drives the ad flows through real activities and does every wait by polling idleUntil on views,
 * started intents, log lines under the MyApp24 tag and the static interstitial fields of
 * AdsManager. The network string goes to AppTest, whose site then serves an ad config naming it,
 * and the tests compare AdConfig.adNetwork with it. Each ad test first calls startWithAds, because
 * a tap made before the config and banner arrive would take the no-ad path. Tests may overwrite
 * AdsManager and AdConfig fields partway through; AppTest's setup clears the interstitials and
 * turns ads off before the next test. AdsOffTest starts with no network and checks that nothing
 * ad-related runs, both when the config turns ads off and when the config cannot be fetched.
 */
package com.soltania.fastnews

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsInitializer
import app.ads.AdsManager
import app.config.AdConfig
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.ump.FormError
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.activity.SavedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import standin.idleUntil

/**
 * The ad jobs, run once for each network that the ad config can name.
 */
abstract class AdsTest(private val network: String) : AppTest(network) {
    /**
     * ShadowLog keeps these messages for the whole test unless cleared, so counts include lines
     * from every activity started so far.
     */
    private fun logs() = ShadowLog.getLogsForTag("MyApp24").map { it.msg }

    /**
     * True when either network's interstitial is held, so the same wait serves both subclasses.
     */
    private fun interstitialLoaded() = AdsManager.admobInterstitial != null || AdsManager.metaInterstitial != null

    fun startWithAds(): MainActivity {
        val main = start<MainActivity>()
        // The config arrives asynchronously and the banner is attached after it, so both
        // conditions must hold; returning earlier would let a test tap while ads are still off.
        idleUntil { AdConfig.adsEnabled && main.binding.bannerContainerMain.childCount > 0 }
        return main
    }

    /**
     * For AdMob the first child must be a NativeAdView; for Meta the container must be visible and
     * its headline must show the Meta native ad's text. It returns only once that check passes.
     */
    private fun ViewGroup.showsAd() = idleUntil {
        if (network == "admob") getChildAt(0) is NativeAdView
        else visibility == View.VISIBLE && findViewById<TextView>(R.id.ad_headline)?.text == "Ad meta-native"
    }

    @Test
    fun startTakesTheConfigAndLoadsTheBannerAndInterstitial() {
        val main = startWithAds()
        assertEquals(network, AdConfig.adNetwork)
        // Waits until the SDK init message has been logged exactly twice at this point.
        idleUntil { logs().count { it == "initializeAdsSdk: $network ad init" } == 2 }
        idleUntil { interstitialLoaded() }

        // A second screen, SavedActivity, must also get its own banner from the same config.
        val saved = start<SavedActivity>()
        idleUntil { saved.binding.bannerSaved.childCount > 0 }
    }

    @Test
    fun tappingAPostShowsTheInterstitialThenTheDetail() {
        val main = startWithAds()
        val feed = main.binding.rvNews
        val label = feed.rowView<TextView>(0, R.id.txtCategory)
        // Both the category label and a loaded interstitial are awaited, so the tap takes the
        // interstitial path and not the direct one.
        idleUntil { label.text.isNotEmpty() && interstitialLoaded() }
        feed.getChildAt(0).performClick()
        // Right after the tap nothing has started yet; the detail starts only after the
        // interstitial step, which the next wait observes.
        assertNull(nextStarted(main))
        idleUntil { nextStarted(main)?.component?.className == DetailActivity::class.java.name }

        // The category screen repeats the flow; the first post of category 3 is 102.
        val news = start<CategoryNewsActivity>(Intent().putExtra("category_id", 3))
        val posts = news.findViewById<RecyclerView>(R.id.rvCategoryNews)
        val categories = posts.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { categories.text.isNotEmpty() && interstitialLoaded() }
        posts.getChildAt(0).performClick()
        assertNull(nextStarted(news))
        idleUntil { nextStarted(news)?.getIntExtra("postId", 0) == 102 }
    }

    @Test
    fun withNoInterstitialToShowATapOpensTheDetailAtOnce() {
        val main = startWithAds()
        val feed = main.binding.rvNews
        val label = feed.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { label.text.isNotEmpty() && interstitialLoaded() }
        // With no AdMob ad, and a Meta ad that was built but never loaded, there is nothing to
        // show, so the tap must start the detail for post 101 at once.
        AdsManager.admobInterstitial = null
        AdsManager.metaInterstitial = com.facebook.ads.InterstitialAd(main, "meta-interstitial")
        feed.getChildAt(0).performClick()
        assertEquals(101, nextStarted(main)?.getIntExtra("postId", 0))

        val news = start<CategoryNewsActivity>(Intent().putExtra("category_id", 3))
        val posts = news.findViewById<RecyclerView>(R.id.rvCategoryNews)
        val categories = posts.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { categories.text.isNotEmpty() }
        // With the network set to "none", the category screen opens post 102 at once even though
        // ads were enabled.
        AdConfig.adNetwork = "none"
        posts.getChildAt(0).performClick()
        assertEquals(102, nextStarted(news)?.getIntExtra("postId", 0))
    }

    @Test
    fun exitDialogAndDetailShowANativeAd() {
        val main = startWithAds()
        // Back on the main screen opens the exit dialog; the native ad goes into a different
        // container for each network.
        main.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(if (network == "admob") R.id.adContainerExitDialog else R.id.fbAdContainerExitDialog).showsAd()

        // The detail for post 101 also shows a native ad, again in a container chosen by network.
        val detail = start<DetailActivity>(Intent().putExtra("postId", 101))
        (if (network == "admob") detail.binding.adContainer else detail.binding.metaAdContainer).showsAd()
    }

    @Test
    fun aConsentFormErrorIsLoggedAndTheAdsStillStart() {
        val main = startWithAds()
        // The log is cleared first so the assertions below see only lines from this call.
        ShadowLog.clear()
        // A form error with code 3 must be logged as code, colon and message, and the SDK init
        // must still follow.
        AdsInitializer(main).initializeAdsAfterConsent(FormError(3, "form unavailable"))
        assertTrue("3: form unavailable" in logs())
        idleUntil { "initializeAdsSdk: $network ad init" in logs() }
    }
}

class MetaAdsTest : AdsTest("meta")

/**
 * AdMob-only cases, because they build or break AdMob's InterstitialAd directly.
 */
class AdMobAdsTest : AdsTest("admob") {
    @Test
    fun aFailedInterstitialLoadLeavesNone() {
        val main = startWithAds()
        idleUntil { AdsManager.admobInterstitial != null }
        // With a blank unit id the next load fails, and the held interstitial must then be cleared
        // to null instead of kept.
        AdConfig.admobInterstitialId = ""
        AdsManager.loadInterstitial(main)
        idleUntil { AdsManager.admobInterstitial == null }
    }

    @Test
    fun whenShowingThrowsTheDetailOpensAtOnce() {
        val main = startWithAds()
        val label = main.binding.rvNews.rowView<TextView>(0, R.id.txtCategory)
        idleUntil { label.text.isNotEmpty() }
        // This interstitial's show throws. The tap must still start the detail for post 101 at
        // once, and afterwards the field must hold something other than this object.
        val failing = object : InterstitialAd() {
            override fun show(activity: Activity) = throw IllegalStateException("not shown")
        }
        AdsManager.admobInterstitial = failing
        main.binding.rvNews.getChildAt(0).performClick()
        assertEquals(101, nextStarted(main)!!.getIntExtra("postId", 0))
        idleUntil { AdsManager.admobInterstitial !== failing }
    }
}

/**
 * Runs with no network argument, so ads are off unless the site's config turns them on.
 */
class AdsOffTest : AppTest() {
    @Test
    fun withAdsOffOrNoConfigNothingAdRelatedRuns() {
        val main = start<MainActivity>()
        // The first activity receives an ad config response from the site.
        idleUntil { ShadowLog.getLogsForTag("MyApp24").any { it.msg.startsWith("onResponse: ad config") } }
        // Pointing the config URL at port 1 on the local host makes the next fetch fail, as the
        // onFailure wait below confirms.
        System.setProperty("news.adConfigUrl", "http://127.0.0.1:1/")
        val unconfigured = start<MainActivity>()
        idleUntil { ShadowLog.getLogsForTag("MyApp24").any { it.msg.startsWith("onFailure: ad config") } }
        // In both cases ads stay disabled, no banner or interstitial exists, and the SDK init line
        // was never logged.
        for (activity in listOf(main, unconfigured)) {
            assertFalse(AdConfig.adsEnabled)
            assertEquals(0, activity.binding.bannerContainerMain.childCount)
            assertNull(AdsManager.admobInterstitial)
            assertTrue(ShadowLog.getLogsForTag("MyApp24").none { it.msg.startsWith("initializeAdsSdk") })
        }
        // The feed must still load its rows without any ad config.
        idleUntil { unconfigured.binding.rvNews.childCount > 0 }
    }
}

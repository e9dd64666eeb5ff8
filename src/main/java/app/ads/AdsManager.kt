/*
 * Holds the app-wide ad state and sends each SDK start, interstitial load and banner load to AdMob
 * or Meta according to AdConfig.adNetwork, and does nothing when ads are disabled.
 * InterstitialLoadCallback stores a loaded AdMob interstitial in the shared fields here, and
 * loadInterstitial stores the Meta one itself. The dismissal callbacks of both networks report to
 * dismissListener. consentInformation is lateinit and has to be set before AdsInitializer reads
 * it.
 */
package app.ads

import android.app.Activity
import android.util.DisplayMetrics
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.config.AdConfig
import app.listener.DismissListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.soltania.fastnews.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdsManager {
    /**
     * Only InterstitialLoadCallback sets this: to the loaded ad on success and to null on failure.
     */
    var admobInterstitial: InterstitialAd? = null
    var metaInterstitial: com.facebook.ads.InterstitialAd? = null
    lateinit var consentInformation: ConsentInformation
    /**
     * Called when either network's interstitial is dismissed; while it is null, nobody is
     * notified.
     */
    var dismissListener: DismissListener? = null

    /**
     * Makes the same network choice as AdsInitializer but does not consult consentInformation.
     */
    fun initializeAds(activity: MainActivity) {

        if (AdConfig.adsEnabled) {
            if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "admob")) {
                CoroutineScope(Dispatchers.IO).launch {
                   initializeAdMobSdk(activity)
                }
            } else if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "meta")) {
                AudienceNetworkAds.initialize(activity)
                Log.d("MyApp24", "initializeAdsSdk: meta ad init")
            }
        }
    }

    fun loadInterstitial(activity: AppCompatActivity) {
        if (AdConfig.adsEnabled) {
            if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "admob")) {
                val adRequest = AdRequest.Builder().build()

                // This call returns at once, and the ad reaches admobInterstitial later through
                // InterstitialLoadCallback.
                InterstitialAd.load(
                    activity,
                    AdConfig.admobInterstitialId,
                    adRequest,
                    InterstitialLoadCallback()
                )
            } else if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "meta")) {
                // Each call replaces the previous Meta instance with a fresh one.
                metaInterstitial = com.facebook.ads.InterstitialAd(
                    activity,
                    AdConfig.metaInterstitialId
                )
                // The ?. chain is needed because a mutable var cannot be smart-cast to non-null.
                val loadAdConfig = metaInterstitial?.buildLoadAdConfig()
                    ?.withAdListener(MetaInterstitialListener())
                    ?.build()
                metaInterstitial?.loadAd(loadAdConfig)
            }
        }
    }


    fun loadBanner(activity: Activity, layoutBanner: LinearLayout) {
        if (AdConfig.adsEnabled) {
            if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "admob")) {
                val adView = AdView(activity)
                // The Mobile Ads SDK requires the size and unit id to be set before loadAd.
                val adSize = getAdSize(activity, layoutBanner)
                adView.adSize = adSize
                adView.adUnitId = AdConfig.admobBannerId
                val adRequest = AdRequest.Builder().build()
                layoutBanner.addView(adView)
                adView.loadAd(adRequest)
            } else if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "meta")) {

                // These device IDs are registered with AdSettings before the Meta banner is built.
                val testDevices: MutableList<String> = ArrayList()
                testDevices.add("38db5ee8-7933-4f42-bd5e-170caa15eefd")
                testDevices.add("29ff6c08-de7f-4c94-a1f0-706d26ff986c")

                AdSettings.addTestDevices(testDevices)

                val adView = com.facebook.ads.AdView(
                    activity,
                    AdConfig.metaBannerId,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50
                )
                // Clearing the container first leaves the new banner as its only child.
                layoutBanner.removeAllViews()
                layoutBanner.addView(adView)
                adView.loadAd(
                    adView
                        .buildLoadAdConfig()
                        .withAdListener(MetaBannerListener())
                        .build()
                )
            }
        }
    }

    /**
     * Converts the banner container's width from pixels to dp to get an anchored adaptive size.
     * For example, an unmeasured width of 0 on a 1080 px screen with density 2.75 gives 1080 /
     * 2.75 = 392.7, which is truncated to 392 dp.
     */
    private fun getAdSize(activity: Activity, layoutBanner: LinearLayout): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density

        // falls back to the screen width while the layout is not measured yet
        var adWidthPixels = layoutBanner.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }
}

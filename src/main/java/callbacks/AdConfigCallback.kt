package callbacks

import android.util.Log
import app.ads.AdsInitializer
import app.ads.AdsManager
import app.config.AdConfig
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.soltania.fastnews.activity.MainActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.soltania.fastnews.model.AdConfig as RemoteAdConfig

/**
 * Takes the remote ad config into AdConfig. With ads on, it starts the consent flow and the ad
 * SDK, then loads the main banner and the first interstitial. A failed request leaves ads off.
 */
class AdConfigCallback(private val activity: MainActivity, private val kind: Int) : Callback<RemoteAdConfig> {
    override fun onResponse(call: Call<RemoteAdConfig>, response: Response<RemoteAdConfig>) {
        val config = response.body() ?: return
        AdConfig.adsEnabled = config.ad_status
        AdConfig.adNetwork = config.ad_network
        AdConfig.admobBannerId = config.admob_banner_id
        AdConfig.admobInterstitialId = config.admob_interstitial_id
        AdConfig.admobNativeId = config.admob_native_id
        AdConfig.metaBannerId = config.meta_banner_placement
        AdConfig.metaInterstitialId = config.meta_interstitial_placement
        AdConfig.metaNativeId = config.meta_native_placement
        Log.d("MyApp24", "onResponse: ad config $config")
        if (!AdConfig.adsEnabled) return

        AdsManager.consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        AdsManager.consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    AdsInitializer(activity).initializeAdsAfterConsent(formError)
                }
            },
            { error -> Log.w("MyApp24", "${error.errorCode}: ${error.message}") }
        )
        // Consent given in an earlier session lets the ads start without waiting for the form.
        if (AdsManager.consentInformation.canRequestAds()) {
            AdsManager.initializeAds(activity)
        }
        AdsManager.loadBanner(activity, activity.binding.bannerContainerMain)
        AdsManager.loadInterstitial(activity)
    }

    override fun onFailure(call: Call<RemoteAdConfig>, t: Throwable) {
        Log.d("MyApp24", "onFailure: ad config ${t.message}")
    }
}

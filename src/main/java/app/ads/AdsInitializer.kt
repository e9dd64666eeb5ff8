/*
 * Starts the configured ad SDK once the consent flow reports back, with AdMob started on a
 * background coroutine and Meta on the calling thread.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.config.AdConfig
import com.facebook.ads.AudienceNetworkAds
import com.google.android.ump.FormError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdsInitializer(private val activity: Activity) {
    fun initializeAdsAfterConsent(formError: FormError?) {
        // A form error is only logged, and the consent check below still decides whether ads
        // start.
        formError?.let {
            Log.w("MyApp24", formError.errorCode.toString() + ": " + formError.message)
        }

        // AdsManager.consentInformation must already be assigned, or this read throws.
        if (AdsManager.consentInformation.canRequestAds() && AdConfig.adsEnabled) {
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
}

package app.ads

import V1.k_2
import android.app.Activity
import android.util.Log
import app.config.AdConfig
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.internal.ads.z1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdsInitializer(private val activity: Activity) {
    /**
     * Runs after the consent flow. A form error is only logged and does not stop initialisation.
     */
    fun initializeAdsAfterConsent(formError: z1?) {
        formError?.let {
            Log.w("MyApp24", formError.l.toString() + ": " + formError.m as String)
        }

        // Neither SDK starts unless both checks pass. The admob start runs on the IO dispatcher,
        // off the main thread.
        if (AdsManager.consentInformation.a() && AdConfig.adsEnabled) {
            if (k_2.v(AdConfig.adNetwork, "admob")) {
                CoroutineScope(Dispatchers.IO).launch {
                    initializeAdMobSdk(activity)
                }
            } else if (k_2.v(AdConfig.adNetwork, "meta")) {
                AudienceNetworkAds.initialize(activity)
                Log.d("MyApp24", "initializeAdsSdk: meta ad init")
            }
        }
    }
}

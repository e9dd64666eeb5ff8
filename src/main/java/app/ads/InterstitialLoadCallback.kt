/*
 * Receives AdMob interstitial load results and keeps AdsManager.admobInterstitial in step with
 * them.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        Log.d("MyApp24", "Interstital Ad Failed to Load: $adError")
        // Clearing the field on failure keeps an earlier ad from being treated as the current one.
        AdsManager.admobInterstitial = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        Log.d("MyApp24", "Interstitial Ad was loaded.")
        AdsManager.admobInterstitial = interstitialAd
        // Attached on every load, so the dismissal of this ad reaches dismissListener.
        AdsManager.admobInterstitial?.fullScreenContentCallback = InterstitialDismissCallback()
    }
}

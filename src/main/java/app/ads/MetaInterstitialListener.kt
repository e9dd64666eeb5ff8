/*
 * Listens to a Meta interstitial's events. Only dismissal has an effect, being forwarded to
 * AdsManager.dismissListener, while load and error events are just logged.
 */
package app.ads

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class MetaInterstitialListener : InterstitialAdListener {
    override fun onLoggingImpression(ad: Ad?) {
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        Log.d("MyApp24", "meta: onInterstitialDismissed: ")
        AdsManager.dismissListener?.onDismiss()
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.d("MyApp24", "meta: onAdLoaded: ${ad?.placementId}")
    }

    /**
     * An error leaves AdsManager.metaInterstitial set to the failed instance.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.d("MyApp24", "meta: onError: ${adError?.errorMessage}")
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
    }

    override fun onAdClicked(ad: Ad?) {

    }

}

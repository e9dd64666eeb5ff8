/*
 * Receives a Meta banner's events and writes load errors and loaded placement ids to the debug
 * log.
 */
package app.ads

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

/**
 * Meta banner events are only logged.
 */
class MetaBannerListener : AdListener {
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.d("MyApp24", "meta banner: onError: ${adError?.errorMessage}")
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.d("MyApp24", "meta banner: onAdLoaded: ${ad?.placementId}")
    }

    /**
     * Clicks and impressions are ignored and never logged.
     */
    override fun onAdClicked(ad: Ad?) {}

    override fun onLoggingImpression(ad: Ad?) {}
}

// Stand-in for Google Mobile Ads' interstitial (not served here): show() reports the dismissal
// afterwards on the main looper, as a person closing the ad would.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.onMainLooper

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    private class LoadedAd : InterstitialAd() {
        override fun show(activity: Activity) = onMainLooper {
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            onMainLooper {
                if (adUnitId.isEmpty()) callback.onAdFailedToLoad(LoadAdError.invalidAdUnit())
                else callback.onAdLoaded(LoadedAd())
            }
    }
}

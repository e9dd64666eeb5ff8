// Stand-in for Google Mobile Ads' AdLoader (not served here): loads one plain native ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(request: AdRequest) = onMainLooper {
        if (adUnitId.isEmpty()) adListener?.onAdFailedToLoad(LoadAdError.invalidAdUnit())
        else nativeListener?.onNativeAdLoaded(NativeAd("Ad $adUnitId"))
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        /**
         * The options are dropped here, unlike the SDK, which applies them to the loaded ad.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }
}

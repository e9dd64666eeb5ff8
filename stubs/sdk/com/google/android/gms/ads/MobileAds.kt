// Stand-in for Google Mobile Ads (not served here): plain ads that load on the main looper as the
// SDK answers. An empty ad unit id fails to load, as it does with the SDK.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}
}

internal fun onMainLooper(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError(code=$code, message=$message)"

    companion object {
        internal fun invalidAdUnit() = LoadAdError(1, "Invalid ad unit id")
    }
}

open class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdView(context: Context) : LinearLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String = ""

    fun loadAd(request: AdRequest) = onMainLooper {
        if (adUnitId.isNotEmpty()) addView(TextView(context).apply { text = "Ad" })
    }
}

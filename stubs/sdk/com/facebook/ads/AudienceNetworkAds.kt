// Stand-in for Meta Audience Network (not served here): plain ads that load on the main looper as
// the SDK answers; an empty placement id gets no fill. An interstitial's show() reports its
// dismissal afterwards, as a person closing it would.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

object AudienceNetworkAds {
    /**
     * Does nothing here, whereas the SDK starts its own initialization.
     */
    @JvmStatic
    fun initialize(context: Context) {}
}

object AdSettings {
    @JvmStatic
    fun addTestDevices(devices: Collection<String>) {}
}

enum class AdSize { BANNER_HEIGHT_50 }

class AdError(val errorCode: Int, val errorMessage: String)

interface Ad {
    val placementId: String
}

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)

    fun onAdLoaded(ad: Ad?)

    fun onAdClicked(ad: Ad?)

    fun onLoggingImpression(ad: Ad?)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)

    fun onInterstitialDismissed(ad: Ad?)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad?)
}

class LoadAdConfig<L : AdListener>(val listener: L?) {
    class Builder<L : AdListener> {
        private var listener: L? = null

        fun withAdListener(listener: L) = apply { this.listener = listener }

        fun build() = LoadAdConfig(listener)
    }
}

private fun <L : AdListener> Ad.answer(config: LoadAdConfig<L>?, loaded: () -> Unit = {}) =
    Handler(Looper.getMainLooper()).post {
        // An empty placement id gets code 1001, the SDK's no-fill code, while any other id loads
        // at once with no request made, unlike the SDK.
        if (placementId.isEmpty()) {
            config?.listener?.onError(this, AdError(1001, "No fill"))
        } else {
            loaded()
            config?.listener?.onAdLoaded(this)
        }
    }

class AdView(context: Context, override val placementId: String, size: AdSize) : LinearLayout(context), Ad {
    fun buildLoadAdConfig() = LoadAdConfig.Builder<AdListener>()

    fun loadAd(config: LoadAdConfig<AdListener>?) = answer(config) {
        addView(TextView(context).apply { text = "Ad" })
    }
}

open class InterstitialAd(context: Context, override val placementId: String) : Ad {
    private var config: LoadAdConfig<InterstitialAdListener>? = null
    private var loaded = false

    fun buildLoadAdConfig() = LoadAdConfig.Builder<InterstitialAdListener>()

    fun loadAd(config: LoadAdConfig<InterstitialAdListener>?) {
        this.config = config
        answer(config) { loaded = true }
    }

    open fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        config?.listener?.onInterstitialDisplayed(this)
        // The SDK reports dismissal only when the ad is closed; here it follows on the next looper
        // pass.
        Handler(Looper.getMainLooper()).post { config?.listener?.onInterstitialDismissed(this) }
        return true
    }
}

class NativeAd(context: Context, override val placementId: String) : Ad {
    fun buildLoadAdConfig() = LoadAdConfig.Builder<NativeAdListener>()

    fun loadAd(config: LoadAdConfig<NativeAdListener>?) = answer(config)

    fun getAdHeadline() = "Ad $placementId"

    fun getAdBodyText() = "Sponsored"

    fun getAdCallToAction() = "Learn more"

    fun registerViewForInteraction(view: View, mediaView: MediaView, clickableViews: List<View>) {}

    fun unregisterView() {}
}

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class NativeAdLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class AdOptionsView(context: Context, nativeAd: NativeAd, layout: NativeAdLayout) : LinearLayout(context)

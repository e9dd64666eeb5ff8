/*
 * Builds a native ad view that shows only the ad's headline and puts it into a container in place
 * of whatever the container held.
 */
package app.ads

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a loaded AdMob native ad in container, in place of any earlier one.
 */
class NativeAdLoadedListener(private val kind: Int, private val activity: Activity, private val container: LinearLayout) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        val adView = NativeAdView(activity)
        val headline = TextView(activity)
        headline.text = ad.headline
        adView.addView(headline)
        // The headline view is registered before setNativeAd, so the SDK links the ad to a view
        // that already shows its text.
        adView.headlineView = headline
        adView.setNativeAd(ad)
        // Clearing first keeps at most one ad view in the container, even after several loads.
        container.removeAllViews()
        container.addView(adView)
    }
}

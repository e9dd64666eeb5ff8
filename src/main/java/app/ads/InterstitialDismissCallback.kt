/*
 * Logs the dismissal of an AdMob interstitial and forwards it to AdsManager.dismissListener, if
 * one is set.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialDismissCallback : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.d("myApp24", "onAdDismissedFullScreenContent: ad dismissed")
        AdsManager.dismissListener?.onDismiss()
    }
}

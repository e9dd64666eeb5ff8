/*
 * Logs the message of an ad that failed to load under the tag MyApp24. Both branches of the
 * variant switch write the same text, so variant does not change the output.
 */
package app.support

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdFailureListener(private val variant: Int) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (variant) {
            0 -> {
                Log.d("MyApp24", "native ad onAdFailedToLoad DetailActivity: error:  ${adError.message}")
            }
            else -> {
                Log.d("MyApp24", "native ad onAdFailedToLoad DetailActivity: error:  ${adError.message}")
            }
        }
    }
}

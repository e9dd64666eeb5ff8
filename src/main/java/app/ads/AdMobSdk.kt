/*
 * Starts the Google Mobile Ads SDK with the given Context, then writes a debug log line.
 */
package app.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds

fun initializeAdMobSdk(context: Context) {
    MobileAds.initialize(context)
    Log.d("MyApp24", "initializeAdsSdk: admob ad init")
}

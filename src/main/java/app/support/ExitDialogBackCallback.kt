/*
 * Handles every back press by building a new exit dialog, wiring its buttons and, when ads are on,
 * loading a native ad into it. The yes button runs MainMenuClickListener with kind 1, which calls
 * finishAffinity; the no button and the dismiss icon only close the dialog. AdConfig picks the
 * network: AdMob fills the LinearLayout container, Meta fills the NativeAdLayout, and any other
 * value loads no ad. The dialog is shown at once, and the ad lands in it later, when its listener
 * fires.
 */
package app.support

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import app.ads.AdNetworkChecker
import app.ads.NativeAdLoadedListener
import app.config.AdConfig
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.soltania.fastnews.R
import com.soltania.fastnews.activity.MainActivity

/**
 * Constructed enabled, so it intercepts back presses for as long as it stays registered.
 */
class ExitDialogBackCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.custom_exit_dialog)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Not cancelable, so back or an outside tap cannot close it; only the buttons and the icon
        // can.
        dialog.setCancelable(false)
        val adContainer = dialog.findViewById<LinearLayout>(R.id.adContainerExitDialog)
        val metaNativeAdLayout = dialog.findViewById<NativeAdLayout>(R.id.fbAdContainerExitDialog)
        val btnYesLayout = dialog.findViewById<View>(R.id.btnYesLayout)
        btnYesLayout.setOnClickListener(MainMenuClickListener(activity, 1))
        val btnNoLayout = dialog.findViewById<View>(R.id.btnNoLayout)
        btnNoLayout.setOnClickListener(DismissDialogListener(dialog, 0))
        val imgDismiss = dialog.findViewById<View>(R.id.imgDismiss)
        imgDismiss.setOnClickListener(DismissDialogListener(dialog, 1))

        if (AdConfig.adsEnabled){
            if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "admob")){

                // adContainer!! throws if the dialog layout has no view with that id.
                val admobAdLoader = AdLoader.Builder(activity, AdConfig.admobNativeId)
                    .forNativeAd(NativeAdLoadedListener(5, activity, adContainer!!))
                    .withAdListener(AdFailureListener(1))
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                            .build()
                    )
                    .build()
                admobAdLoader.loadAd(AdRequest.Builder().build())
            } else if (AdNetworkChecker.isProvider(AdConfig.adNetwork, "meta")){
                val metaNativeAd = NativeAd(activity, AdConfig.metaNativeId)
                val metaAdListener = MetaNativeAdListener(metaNativeAd, activity, metaNativeAdLayout, 1)
                val loadAdConfig = metaNativeAd.buildLoadAdConfig().withAdListener(metaAdListener).build()
                metaNativeAd.loadAd(loadAdConfig)
            }
        }

        dialog.show()
    }

}

/*
 * Fills a native ad layout from the Facebook Audience Network SDK with a loaded ad's headline,
 * body, call to action, ad-choices view and media, and logs errors and media downloads. The
 * variant picks the activity type for the cast: DetailActivity for 0, and MainActivity for any
 * other value. The two onAdLoaded branches otherwise run the same steps. Rendering uses the
 * nativeAd passed to the constructor, not the callback's ad argument, and does nothing when that
 * nativeAd is null. The click and impression callbacks have empty bodies.
 */
package app.support

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.soltania.fastnews.R
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity

class MetaNativeAdListener(
    private val nativeAd: NativeAd?,
    private val activity: AppCompatActivity,
    private val adLayout: NativeAdLayout,
    private val variant: Int
) : NativeAdListener {

    private fun handleAdStart(ad: Ad) {}

    private fun handleAdPause(ad: Ad) {}

    private fun handleAdResume(ad: Ad) {}

    private fun handleAdEnd(ad: Ad) {}

    override fun onAdClicked(ad: Ad?) {
        return when (variant) {
            0 -> {

            }
            else -> {

            }
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        when (variant) {
            0 -> {
                // The placement id comes from the callback's ad argument, which may be null; in
                // that case the log shows null.
                Log.d("MyApp24", "meta: ntv - onAdLoaded: ${ad?.placementId}")
                // Only the constructor's nativeAd is rendered. If it is null, adLayout is left
                // exactly as it was.
                nativeAd?.let { facebookNativeAd ->
                    (activity as DetailActivity).apply {
                        // Releases views registered by an earlier load before new ones are
                        // registered, so a reload does not keep the old click targets.
                        facebookNativeAd.unregisterView()

                        val inflater = LayoutInflater.from(this)
                        // With attachToRoot set to false, the view takes its layout params from
                        // adLayout, but it is only attached by the explicit addView below.
                        val adView = inflater.inflate(
                            R.layout.meta_native_ad_layout_for_exit_dialog,
                            adLayout,
                            false
                        )

                        // The layout becomes visible only after an ad has loaded.
                        adLayout.visibility = View.VISIBLE

                        // Clearing the layout first keeps exactly one ad view in it, however many
                        // times onAdLoaded fires.
                        adLayout.removeAllViews()
                        adLayout.addView(adView)

                        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_adChoiceContainer)
                        // The options view is built for this ad and inserted at index 0 of an
                        // emptied container, so only one options view appears.
                        val adOptionsView = AdOptionsView(this, facebookNativeAd, adLayout)
                        adChoicesContainer.removeAllViews()
                        adChoicesContainer.addView(adOptionsView, 0)

                        val nativeAdMedia = adView.findViewById<MediaView>(R.id.ad_media_view)
                        val nativeAdTitle = adView.findViewById<TextView>(R.id.ad_headline)
                        val nativeAdBody = adView.findViewById<TextView>(R.id.ad_body)
                        val nativeAdCallToAction = adView.findViewById<TextView>(R.id.ad_cta)

                        // The body text is shown but is not added to the clickable views.
                        nativeAdTitle.text = facebookNativeAd.getAdHeadline()
                        nativeAdBody.text = facebookNativeAd.getAdBodyText()
                        nativeAdCallToAction.text = facebookNativeAd.getAdCallToAction()

                        // Only the headline and the call-to-action view take clicks. The media
                        // view goes to the SDK as a separate argument.
                        val clickableViews: MutableList<View> = ArrayList()
                        clickableViews.add(nativeAdTitle)
                        clickableViews.add(nativeAdCallToAction)

                        // Registration comes after the view is attached and filled, and it links
                        // clicks and impressions to adView.
                        facebookNativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            clickableViews
                        )
                    }
                }

            }
            else -> {
                Log.d("MyApp24", "meta: ntv - onAdLoaded: ${ad?.placementId}")
                // Any variant other than 0 lands here and runs the same steps as branch 0, with
                // the activity cast to MainActivity instead.
                nativeAd?.let { facebookNativeAd ->
                    (activity as MainActivity).apply {
                        facebookNativeAd.unregisterView()

                        val inflater = LayoutInflater.from(this)
                        val adView = inflater.inflate(
                            R.layout.meta_native_ad_layout_for_exit_dialog,
                            adLayout,
                            false
                        )

                        adLayout.visibility = View.VISIBLE

                        adLayout.removeAllViews()
                        adLayout.addView(adView)

                        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_adChoiceContainer)
                        val adOptionsView = AdOptionsView(this, facebookNativeAd, adLayout)
                        adChoicesContainer.removeAllViews()
                        adChoicesContainer.addView(adOptionsView, 0)

                        val nativeAdMedia = adView.findViewById<MediaView>(R.id.ad_media_view)
                        val nativeAdTitle = adView.findViewById<TextView>(R.id.ad_headline)
                        val nativeAdBody = adView.findViewById<TextView>(R.id.ad_body)
                        val nativeAdCallToAction = adView.findViewById<TextView>(R.id.ad_cta)

                        nativeAdTitle.text = facebookNativeAd.getAdHeadline()
                        nativeAdBody.text = facebookNativeAd.getAdBodyText()
                        nativeAdCallToAction.text = facebookNativeAd.getAdCallToAction()

                        val clickableViews: MutableList<View> = ArrayList()
                        clickableViews.add(nativeAdTitle)
                        clickableViews.add(nativeAdCallToAction)

                        facebookNativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            clickableViews
                        )
                    }
                }

            }
        }
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        when (variant) {
            0 -> {
                // An error only logs its message; adLayout is not touched.
                Log.d("MyApp24", "meta : ntv - onError: ${adError?.errorMessage}")
            }
            else -> {
                Log.d("MyApp24", "meta : ntv - onError: ${adError?.errorMessage}")
            }
        }
    }

    override fun onLoggingImpression(ad: Ad?) {
        return when (variant) {
            0 -> {

            }
            else -> {

            }
        }
    }

    override fun onMediaDownloaded(ad: Ad?) {
        when (variant) {
            0 -> {
                // A media download only logs; no view is changed.
                Log.d("MyApp24", "onMediaDownloaded: ")
            }
            else -> {
                Log.d("MyApp24", "onMediaDownloaded: ")
            }
        }
    }
}

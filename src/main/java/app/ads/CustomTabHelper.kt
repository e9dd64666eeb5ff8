/*
 * Opens a URL in a Custom Tab styled with the app's primary_1 color, showing the page title and
 * letting the URL bar hide on scroll.
 */
package app.ads

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.soltania.fastnews.R

object CustomTabHelper {
    fun launchCustomTab(context: AppCompatActivity, url: String){
        val navbarColor = ContextCompat.getColor(context, R.color.primary_1)
        val navbarDarkColor = ContextCompat.getColor(context, R.color.primary_1)

        val intentBuilder = CustomTabsIntent.Builder()

        intentBuilder.setShowTitle(true)
        intentBuilder.setUrlBarHidingEnabled(true)
        // The same color is applied to both the default and the dark scheme, so the toolbar looks
        // the same in dark mode.
        intentBuilder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(navbarColor).build())
        intentBuilder.setColorSchemeParams(
            CustomTabsIntent.COLOR_SCHEME_DARK,
            CustomTabColorSchemeParams.Builder().setToolbarColor(navbarDarkColor).build()
        ).build()

        val customTabsIntent = intentBuilder.build()
        // Launches from the given activity, so the tab opens on top of it.
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}

/*
 * Click listener whose kind picks the action. 0 opens this app's store listing. 1 finishes this
 * activity and those below it in the task that share its affinity. Any other value opens the main
 * drawer.
 */
package app.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.soltania.fastnews.activity.MainActivity

class MainMenuClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.run {
                try {
                    val uri = Uri.parse("market://details?id=$packageName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // If no app handles the market scheme, the same listing opens as a web URL
                    // instead.
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
            1 -> activity.finishAffinity()
            else -> activity.binding.drawerLayout.open()
        }
    }
}

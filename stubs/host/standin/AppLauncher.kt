// The stand-in host's start command: starts the stand-in site, launches the launcher activity
// under Robolectric with both URL settings pointing at it, waits for the feed, prints the titles
// the main screen shows and writes a screenshot to target/main-screen.png.
// Run: mvn -B test -Dtest=AppLauncher [-Dnews.ads=admob|meta]
package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltania.fastnews.R
import com.soltania.fastnews.activity.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    @Test
    fun start() {
        StandInSite(System.getProperty("news.ads")).pointAppHere().use {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val feed = activity.findViewById<RecyclerView>(R.id.rvNews)
            val firstImage = { feed.getChildAt(0)?.findViewById<ImageView>(R.id.imgThumb)?.drawable }
            idleUntil { feed.isShown && firstImage() != null }
            // Lets the other images arrive and fade in.
            val settled = System.currentTimeMillis() + 1500
            idleUntil { System.currentTimeMillis() > settled }
            println("Main screen titles:")
            for (i in 0 until feed.childCount) {
                println(feed.getChildAt(i).findViewById<TextView>(R.id.txtTitle).text)
            }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

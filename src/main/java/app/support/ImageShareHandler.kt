/*
 * Turns a loaded post image into a PNG file and offers it through the system share chooser, or
 * shows a toast when no image arrived. The kind value picks the activity type that the stored
 * activity is cast to: 0 for CategoryNewsActivity, 1 for DetailActivity, and anything else for
 * MainActivity. If kind does not match the real activity, the cast throws ClassCastException.
 * saveAndShare passes the bitmap to saveImageAndShare, which writes the file and builds a
 * FileProvider content URI. shareImage then sends that URI with the post's rendered title as text.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.model.Post
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageShareHandler(
    private val activity: AppCompatActivity,
    private val post: Post,
    private val kind: Int
) {
    fun showLoadError() {
        return when (kind) {
            0 -> {
                Toast.makeText((activity as CategoryNewsActivity), "Failed to load image", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                Toast.makeText((activity as DetailActivity), "Failed to load image", Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText((activity as MainActivity), "Failed to load image", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A null bitmap only shows the failure toast. The return inside the when branch leaves the
     * whole method, so nothing is saved.
     */
    fun saveAndShare(bitmap: Bitmap?) {
        return when (kind) {
            0 -> {
                if (bitmap == null) {
                    Toast.makeText((activity as CategoryNewsActivity), "Failed to load image", Toast.LENGTH_SHORT).show()
                    return
                }
                saveImageAndShare((activity as CategoryNewsActivity), bitmap)
            }
            1 -> {
                if (bitmap == null) {
                    Toast.makeText((activity as DetailActivity), "Failed to load image", Toast.LENGTH_SHORT).show()
                    return
                }
                saveImageAndShare((activity as DetailActivity), bitmap)
            }
            else -> {
                if (bitmap == null) {
                    Toast.makeText((activity as MainActivity), "Failed to load image", Toast.LENGTH_SHORT).show()
                    return
                }
                saveImageAndShare((activity as MainActivity), bitmap)
            }
        }
    }

    // Writes the bitmap into the app's pictures folder and shares it through the FileProvider.
    private fun saveImageAndShare(context: Context, bitmap: Bitmap) {
        // The file name is fixed, so each share overwrites the image written by the previous
        // share.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shared_image.png")
        try {
            // use closes the stream even if compress throws. PNG is lossless, so the quality value
            // 100 has no effect on the output.
            FileOutputStream(file).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            }
            // The authority string must match a provider registered for the app; otherwise
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            shareImage(context, uri)
        } catch (e: IOException) {
            // Only an IOException from writing the file reaches this handler, which shows the user
            // a save-failure toast.
            e.printStackTrace()
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareImage(context: Context, uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, post.title.rendered)
            // Grants the receiving app temporary read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // A null chooser title leaves the system's default heading in place.
        context.startActivity(Intent.createChooser(shareIntent, null))
    }
}

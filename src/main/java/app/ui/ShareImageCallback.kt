/*
 * Runs one callback argument through the branch chosen by `type`, casting `target` and `payload`
 * to the classes that branch expects. Type 0 needs a Throwable, a HandlerWrapper and a Runnable.
 * Every other type needs a Uri and a Post, and differs only in which activity class builds and
 * starts the share chooser.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import com.soltania.fastnews.activity.CategoryNewsActivity
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.activity.MainActivity
import com.soltania.fastnews.model.Post
import kotlin.jvm.internal.Lambda

// Shared one-argument callback: `type` 0 removes a pending Runnable from a handler,
// the other types share a post's image and title through the given activity.
class ShareImageCallback(
    private val type: Int,
    private val target: Any,
    private val payload: Any
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * A mismatched argument or constructor value throws at its cast, and each branch's casts all
     * precede its removeCallbacks or startActivity call.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // The cast only checks the argument's type, and a null argument also fails here;
                // the Throwable itself is never used.
                p1 as Throwable
                (target as HandlerWrapper).handler.removeCallbacks(payload as Runnable)
            }
            1 -> {
                val uri = p1 as Uri
                // Decodes the rendered HTML title to plain text, so "A &amp; B" is shared as "A &
                // B".
                val title = Html.fromHtml((target as Post).title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
                // An image MIME type with EXTRA_STREAM carries the uri as the shared file.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    setType("image/*")
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // With title "A & B" and package name "x.y", the text is "A & B", a blank
                    // line, then the store link ending in id=x.y.
                    putExtra(Intent.EXTRA_TEXT, "$title\n\nDownload our app now: https://play.google.com/store/apps/details?id=${(payload as CategoryNewsActivity).packageName}")
                    // Lets whichever app is chosen read the content behind the uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                (payload as CategoryNewsActivity).startActivity(Intent.createChooser(intent, "Share via"))
            }
            // Same share as type 1, with DetailActivity as the payload.
            2 -> {
                val uri = p1 as Uri
                val title = Html.fromHtml((target as Post).title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
                val intent = Intent(Intent.ACTION_SEND).apply {
                    setType("image/*")
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_TEXT, "$title\n\nDownload our app now: https://play.google.com/store/apps/details?id=${(payload as DetailActivity).packageName}")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                (payload as DetailActivity).startActivity(Intent.createChooser(intent, "Share via"))
            }
            else -> {
                // Any type other than 0, 1 or 2, including negative values, lands here with
                // MainActivity as the payload.
                val uri = p1 as Uri
                val title = Html.fromHtml((target as Post).title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
                val intent = Intent(Intent.ACTION_SEND).apply {
                    setType("image/*")
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_TEXT, "$title\n\nDownload our app now: https://play.google.com/store/apps/details?id=${(payload as MainActivity).packageName}")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                (payload as MainActivity).startActivity(Intent.createChooser(intent, "Share via"))
            }
        }
    }
}

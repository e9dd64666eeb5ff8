/*
 * Collector that renders one post on the offline detail screen each time the DAO flow emits it. A
 * non-null post sets the action bar and title text, a formatted date, the body HTML in a web view
 * and the featured image. A null emission is only logged with the requested id.
 */
package app.support

import android.text.Html
import android.util.Log
import app.image.ImageLoader
import com.soltania.fastnews.activity.OfflinePostActivity
import com.soltania.fastnews.model.Post
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.FlowCollector

class PostDetailCollector(private val activity: OfflinePostActivity, private val postId: Int) : FlowCollector<Post?> {
    override suspend fun emit(post: Post?) {
        if (post != null) {
            // The title arrives as rendered HTML, so entities and tags are resolved to plain text
            // before it is shown.
            val title = Html.fromHtml(post.title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
            activity.supportActionBar?.title = title
            activity.binding.txtTitleDA.text = title
            // Parses an ISO-8601 date-time and prints day, full month name and four-digit year,
            // with the month name in the default locale. A string without a time part throws
            // DateTimeParseException, which escapes emit to the caller's catch.
            activity.binding.txtDate.text = LocalDateTime.parse(post.date, DateTimeFormatter.ISO_DATE_TIME)
                .format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
            // Styles make images full width with rounded corners, keep iframes at 16:9 and grey
            // the body text. The post HTML goes in unescaped.
            val html = """
                        <html>
                        <head>
                            <meta name="viewport" content="width=device-width, initial-scale=1.0">
                            <style>
                              img {
                                    width: 100%; /* Makes the image take the full width of its container */
                                    height: auto; /* Maintains the aspect ratio of the image */
                                    display: block; /* Removes the bottom space below the image */
                                    padding: 0; /* Removes any padding */
                                    margin: 0; /* Removes any margin */
                                    max-width: 100%; /* Ensures the image does not exceed the container width */
                                    object-fit: cover; /* Ensures the image covers the container's width and height proportionally */
                                    border-radius: 8px;
                                }
                                body {
                                    font-size: 16px;
                                    line-height: 1.6;
                                    padding: 10px;
                                    color: #808080; /* Grey text color */
                                }
                                iframe {
                                    width: 100%;
                                    height: auto;
                                    aspect-ratio: 16 / 9;
                                }
                            </style>
                        </head>
                        <body>
                            ${post.content.rendered}
                        </body>
                        </html>
                    """
            val webView = activity.binding.webDescription
            // With JavaScript and DOM storage enabled, scripts inside the post content run in this
            // web view.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // The featured image is loaded through the shared ImageLoader instance into the header
            // thumbnail.
            ImageLoader.instance().load(post.featuredImageUrl).into(activity.binding.imgThumbDA)
        } else {
            Log.e("DetailActivity", "Post not found for ID: $postId")
        }
    }
}

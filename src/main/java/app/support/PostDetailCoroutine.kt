/*
 * Fetches a post by id from the API inside a coroutine and shows it on DetailActivity. It stores
 * the post, requests related posts by its tags, sets the plain-text title and the formatted date,
 * wraps the rendered HTML content in a styled page for the WebView, and loads the featured image.
 * A failure at any step jumps to the catch block and skips the steps after it. The catch block
 * logs the error and shows a toast except on cancellation.
 */
package app.support

import android.text.Html
import android.util.Log
import android.widget.Toast
import com.soltania.fastnews.activity.DetailActivity
import com.squareup.picasso.Picasso
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException

/** Loads the post with the given id and fills the detail screen with it. */
suspend fun loadPostDetail(activity: DetailActivity, postId: Int) {
    try {
        // Suspends on the network call. If it throws, nothing on the screen has changed yet.
        val postData = activity.newsViewModel.repository.api.getWpPostById(postId)
        activity.apply {
            // post is set first, before any of the UI steps that may throw.
            post = postData
            // Passes both the post's tags and its own id to the related-post request.
            newsViewModel.fetchRelatedPosts(postData.tags, postData.id)

            // Html.fromHtml turns the rendered title into plain text, so for example "&amp;" shows
            // as "&".
            binding.titleText.text = Html.fromHtml(postData.title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
            // A value such as yyyy-MM-ddTHH:mm:ss is shown as a two-digit day, the full month name
            // and the year, with the month named in the device locale. A value without a time part
            // makes LocalDateTime.parse throw DateTimeParseException, which lands in the catch.
            binding.dateText.text = LocalDateTime.parse(postData.date, DateTimeFormatter.ISO_DATE_TIME)
                .format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))

            // The rendered content goes into the body unchanged, as markup. The CSS keeps images
            // and iframes within the screen width and gives iframes a 16:9 shape.
            val styledHtml = """
                        <html>
                        <head>
                            <meta name="viewport" content="width=device-width, initial-scale=1.0">
                            <style>
                                body {
                                    font-size: 16px;
                                    line-height: 1.6;
                                    padding: 10px;
                                    color: #808080; /* Grey text color */
                                }
                                img {
                                    width: 100% !important; /* Ensure images take full width */
                                    height: auto !important; /* Maintain aspect ratio */
                                    display: block; /* Make images block-level for centering */
                                    margin: 0 auto; /* Center align images */
                                    border-radius: 8px;
                                }
                                iframe {
                                    width: 100%;
                                    height: auto;
                                    aspect-ratio: 16 / 9;
                                    margin: 0 auto; /* Center align iframes */
                                }
                            </style>
                        </head>
                        <body>
                            ${postData.content.rendered}
                        </body>
                        </html>
                    """

            // With a null base URL, relative links and images in the content resolve against
            // about:blank.
            binding.contentWebView.loadDataWithBaseURL(null, styledHtml, "text/html", "UTF-8", null)

            // Picasso fetches the image in the background, so download errors never reach this
            // catch.
            Picasso.get().load(postData.featuredImageUrl).into(binding.featuredImage)
        }
    } catch (e: Exception) {
        // Any exception is logged, and unless the screen was left the user is told.
        e.printStackTrace()
        // The tag here is myApp24, which differs in case from the MyApp24 tag used by the ad
        // classes.
        Log.d("myApp24", "onCreate: ${e.message}")
        // The toast is skipped only when the exception is a CancellationException.
        if (e !is CancellationException) Toast.makeText(activity, "Failed to load post", Toast.LENGTH_SHORT).show()
    }
}

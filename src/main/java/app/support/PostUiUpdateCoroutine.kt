/*
 * Shows a post that is already loaded on DetailActivity, without a network call of its own. It
 * sets the action-bar title, the stored post, the related-post request, the plain-text title, the
 * formatted date, the styled WebView content and the featured image, then scrolls back to the top.
 * The rendering steps match loadPostDetail, except that images here get no rounded corners.
 * Failures are only logged and no toast is shown.
 */
package app.support

import android.text.Html
import android.util.Log
import com.soltania.fastnews.activity.DetailActivity
import com.soltania.fastnews.model.Post
import com.squareup.picasso.Picasso
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Shows the given post on the detail screen, sets the title bar and scrolls back to the top. */
suspend fun updatePostUi(activity: DetailActivity, title: String, post: Post) {
    try {
        //Fill all data in UI
        activity.apply {

            //Set title
            supportActionBar?.title = title

            //Fill data into UI
            this.post = post

            // Related posts are requested before the views are filled, so the request has already
            // been made even if a later step throws.
            newsViewModel.fetchRelatedPosts(post.tags, post.id)

            binding.titleText.text = Html.fromHtml(post.title.rendered, Html.FROM_HTML_MODE_COMPACT).toString()
            // If the date fails to parse, this throws after the title is set. The date, content,
            // image and scroll position then stay as they were for the previous post.
            binding.dateText.text = LocalDateTime.parse(post.date, DateTimeFormatter.ISO_DATE_TIME)
                .format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))

            // post.content.rendered is inserted unchanged and rendered as markup by the WebView.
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
                            ${post.content.rendered}
                        </body>
                        </html>
                    """

            // With a null base URL, relative links and images in the content resolve against
            // about:blank.
            binding.contentWebView.loadDataWithBaseURL(null, styledHtml, "text/html", "UTF-8", null)

            //Load Image in image view
            Picasso.get()
                .load(post.featuredImageUrl)
                .into(binding.featuredImage)

            //scrollUp
            binding.scrollView.scrollTo(0, 0)
        }
    } catch (e: Exception) {
        // Every exception, including cancellation, stops here after logging; the caller never sees
        // it.
        e.printStackTrace()
        Log.d("myApp24", "updateUIWithPost: ${e.message}")
    }
}

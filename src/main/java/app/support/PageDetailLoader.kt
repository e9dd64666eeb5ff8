/*
 * Fetches a page from the remote API by id, wraps its rendered HTML in a styled document and loads
 * it into the page detail web view.
 */
package app.support

import com.soltania.fastnews.activity.PageDetailActivity

internal suspend fun loadPageDetail(activity: PageDetailActivity, pageId: Int) {
    // Nothing here catches errors, so a failure from this fetch propagates to the caller.
    val page = activity.viewModel.repository.api.getPagesById(pageId)

    // Inline CSS sizes images and iframes to the view width, with iframes at a 16:9 ratio, and
    // greys the body text. The page's rendered HTML is inserted unescaped into the body.
    val content = """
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
                            ${page.content.rendered}
                        </body>
                        </html>
                    """
    val webView = activity.binding.webViewPageDetail
    // With a null base URL the document loads as about:blank, so relative links and image paths in
    // the content have no site to resolve against.
    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
}

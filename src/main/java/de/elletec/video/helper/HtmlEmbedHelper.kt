/*
 * Loads an article's HTML embed into an embed web view, making the view visible and skipping the
 * load once pageFinishedLoading is true. Before loading, the markup gets a device-width viewport
 * head and a widened height style, and an invalid or blank base URL falls back to UriHelper's
 * default.
 */
package de.elletec.video.helper

import android.view.View

import de.elletec.video.data.model.article.ArticleHtmlEmbed
import de.elletec.video.view.EmbedBaseWebView

@Suppress("SpellCheckingInspection")
object HtmlEmbedHelper {
    /**
     * Load given HTML embed into webview
     *
     * @param embedBaseWebView webview instance, where embed should be loaded into
     * @param htmlEmbed HTML embed that should be loaded into webview
     */
    fun loadEmbedIntoBrowser(embedBaseWebView: EmbedBaseWebView?, htmlEmbed: ArticleHtmlEmbed?) {
        if (htmlEmbed != null && embedBaseWebView != null) {
            embedBaseWebView.visibility = View.VISIBLE
            if (!embedBaseWebView.pageFinishedLoading) {
                embedBaseWebView.loadDataWithBaseURL(
                    getBaseUrl(htmlEmbed.baseUrl.toString()), addViewPortWidth(htmlEmbed.html), "text/html", "UTF-8", ""
                )
            }
        }
    }

    private fun addViewPortWidth(html: String?): String {
        return "<head>" + "<meta name=\"viewport\" content=\"width=device-width\">" + "</head>" +
                replaceFixedWidthHeightHTMLTags(html).orEmpty()
    }

    private fun getBaseUrl(baseUrl: String?): String {
        // A null baseUrl reaches this method as the text "null" from toString. That text is not
        // blank, so UriHelper.isValidUrl decides whether it is used.
        return if (baseUrl != null && !baseUrl.isBlank()) {
            if (UriHelper.isValidUrl(baseUrl)) baseUrl else UriHelper.getDefaultUri().toString()
        } else {
            UriHelper.getDefaultUri().toString()
        }
    }

    private fun replaceFixedWidthHeightHTMLTags(html: String?): String? {
        return if (html != null && !html.isBlank()) {
            // The match ignores case. For example, style="height: 30vh;" height="30vh" becomes
            // style="height: 100%; min-height:300px;" and the separate height attribute is
            // dropped.
            html.replace(
                "height: 30vh;\" height=\"30vh\"",
                "height: 100%; min-height:300px;\"",
                true
            )
        } else {
            html
        }
    }
}

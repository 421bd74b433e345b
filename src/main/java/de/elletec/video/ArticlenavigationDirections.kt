/*
 * Builds the navigation directions for three global actions: two that open an article and one that
 * opens a web view. Each private data class pairs an action id from R.id with a getter that copies
 * its properties into a Bundle under fixed string keys. The companion object offers one factory
 * per action and returns it typed only as NavDirections, so callers never see the concrete class.
 * A navigation controller then reads actionId and arguments from the returned object.
 */
package de.elletec.video

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The private constructor means no instance of the outer class is ever made; it only groups the
 * nested classes and the companion factories.
 */
class ArticlenavigationDirections private constructor() {
    private data class ActionGlobalWebviewToArticle(
        val articleadzoneid: String?,
        val articleTitle: String?,
        val articleid: String? = null,
        val fallbackUrl: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_webview_to_article

        /**
         * A new Bundle is built on each read, and a null string is still stored under its key, so
         * the destination finds the key present with a null value.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("articleid", this.articleid)
                result.putString("articleadzoneid", this.articleadzoneid)
                result.putString("articleTitle", this.articleTitle)
                result.putString("fallbackUrl", this.fallbackUrl)
                return result
            }
    }

    /**
     * Carries the same four arguments under the same keys as ActionGlobalWebviewToArticle and
     * differs only in the action id it targets.
     */
    private data class ActionGlobalArticlenavigation(
        val articleadzoneid: String?,
        val articleTitle: String?,
        val articleid: String? = null,
        val fallbackUrl: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_articlenavigation

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("articleid", this.articleid)
                result.putString("articleadzoneid", this.articleadzoneid)
                result.putString("articleTitle", this.articleTitle)
                result.putString("fallbackUrl", this.fallbackUrl)
                return result
            }
    }

    /**
     * displayBackButton defaults to true, so leaving it out shows the back button on the web view.
     */
    private data class ActionGlobalArticleFragmentToWebview(
        val articleUrl: String? = null,
        val articleTitle: String? = null,
        val displayBackButton: Boolean = true
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_articleFragment_to_webview

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("articleUrl", this.articleUrl)
                result.putString("articleTitle", this.articleTitle)
                result.putBoolean("displayBackButton", this.displayBackButton)
                return result
            }
    }

    companion object {
        /**
         * articleadzoneid and articleTitle have no defaults and must be passed, even if only as
         * null, while articleid and fallbackUrl may be left out.
         */
        fun actionGlobalWebviewToArticle(
            articleadzoneid: String?,
            articleTitle: String?,
            articleid: String? = null,
            fallbackUrl: String? = null
        ): NavDirections = ActionGlobalWebviewToArticle(
            articleadzoneid, articleTitle, articleid, fallbackUrl)

        fun actionGlobalArticlenavigation(
            articleadzoneid: String?,
            articleTitle: String?,
            articleid: String? = null,
            fallbackUrl: String? = null
        ): NavDirections = ActionGlobalArticlenavigation(
            articleadzoneid, articleTitle, articleid, fallbackUrl)

        fun actionGlobalArticleFragmentToWebview(
            articleUrl: String? = null,
            articleTitle: String? = null,
            displayBackButton: Boolean = true
        ): NavDirections = ActionGlobalArticleFragmentToWebview(
            articleUrl, articleTitle, displayBackButton)
    }
}

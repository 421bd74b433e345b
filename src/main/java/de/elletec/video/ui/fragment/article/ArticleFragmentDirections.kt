/*
 * Navigation directions for the article fragment: a private `NavDirections` type for the self
 * action, and companion factories that either build it or delegate the global actions to
 * `ArticlenavigationDirections` with the same arguments.
 */
package de.elletec.video.ui.fragment.article

import android.os.Bundle
import androidx.navigation.NavDirections
import de.elletec.video.ArticlenavigationDirections
import de.elletec.video.R

class ArticleFragmentDirections private constructor() {
  /**
   * Holds the four arguments of the self action; `articleid` and `fallbackUrl` default to null, so
   * callers may pass only zone id and title.
   */
  private data class ActionArticleFragmentSelf(
    public val articleadzoneid: String?,
    public val articleTitle: String?,
    public val articleid: String? = null,
    public val fallbackUrl: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_articleFragment_self

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A new Bundle is built on every read, and each key is always written, so a null field is
        // stored as a null string rather than left out.
        val result = Bundle()
        result.putString("articleid", this.articleid)
        result.putString("articleadzoneid", this.articleadzoneid)
        result.putString("articleTitle", this.articleTitle)
        result.putString("fallbackUrl", this.fallbackUrl)
        return result
      }
  }

  public companion object {
    /**
     * Leaves this fragment for the article graph; the arguments are passed through unchanged.
     */
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections =
        ArticlenavigationDirections.actionGlobalArticlenavigation(articleadzoneid, articleTitle,
        articleid, fallbackUrl)

    public fun actionArticleFragmentSelf(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = ActionArticleFragmentSelf(articleadzoneid, articleTitle, articleid,
        fallbackUrl)

    /**
     * Unlike the other actions, this one takes a URL and a back-button flag; the back button is
     * shown unless false is passed.
     */
    public fun actionGlobalArticleFragmentToWebview(
      articleUrl: String? = null,
      articleTitle: String? = null,
      displayBackButton: Boolean = true,
    ): NavDirections =
        ArticlenavigationDirections.actionGlobalArticleFragmentToWebview(articleUrl, articleTitle,
        displayBackButton)

    public fun actionGlobalWebviewToArticle(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = ArticlenavigationDirections.actionGlobalWebviewToArticle(articleadzoneid,
        articleTitle, articleid, fallbackUrl)
  }
}

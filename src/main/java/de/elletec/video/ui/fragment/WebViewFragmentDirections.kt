/*
 * Builds the NavDirections for the two actions that leave the web-view screen. One is a global
 * action to the article destination that carries four nullable string arguments; the other is an
 * argument-free pop action. The private constructor leaves the companion factories as the only
 * entry points.
 */
package de.elletec.video.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.elletec.video.R

class WebViewFragmentDirections private constructor() {
  private data class ActionGlobalArticlenavigation(
    val articleadzoneid: String?,
    val articleTitle: String?,
    val articleid: String? = null,
    val fallbackUrl: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_articlenavigation

    /**
     * A new Bundle is built on each read, and every key is written even when its value is null.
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

  companion object {
    fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null
    ): NavDirections = ActionGlobalArticlenavigation(articleadzoneid, articleTitle, articleid,
        fallbackUrl)

    fun actionArticleswebviewFragmentPop(): NavDirections =
        ActionOnlyNavDirections(R.id.action_articleswebviewFragment_pop)
  }
}

/*
 * Builds the navigation requests that leave the category articles screen: one goes to the web view
 * and one is a global action to article navigation. Each factory returns a private NavDirections
 * value. Its arguments getter packs the fields into a new Bundle under fixed keys and stores null
 * values as well.
 */
package de.elletec.video.ui.fragment.categories

import android.os.Bundle
import androidx.navigation.NavDirections
import de.elletec.video.R

class CategoryArticlesFragmentDirections private constructor() {
  private data class ActionArticlesToWebview(
    public val articleUrl: String? = null,
    public val articleTitle: String? = null,
    public val displayBackButton: Boolean = true
  ) : NavDirections {
    public override val actionId: Int = R.id.action_articles_to_webview

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("articleUrl", this.articleUrl)
        result.putString("articleTitle", this.articleTitle)
        // displayBackButton is true unless the caller passes false.
        result.putBoolean("displayBackButton", this.displayBackButton)
        return result
      }
  }

  private data class ActionGlobalArticlenavigation(
    public val articleadzoneid: String?,
    public val articleTitle: String?,
    public val articleid: String? = null,
    public val fallbackUrl: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_articlenavigation

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Keys are written in a different order from the constructor parameters. Bundle lookup
        // goes by key, so the order has no effect.
        result.putString("articleid", this.articleid)
        result.putString("articleadzoneid", this.articleadzoneid)
        result.putString("articleTitle", this.articleTitle)
        result.putString("fallbackUrl", this.fallbackUrl)
        return result
      }
  }

  public companion object {
    /**
     * articleadzoneid and articleTitle come first and have no default, so callers must pass them,
     * possibly as null. articleid is optional and comes third.
     */
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null
    ): NavDirections = ActionGlobalArticlenavigation(articleadzoneid, articleTitle, articleid,
        fallbackUrl)

    public fun actionArticlesToWebview(
      articleUrl: String? = null,
      articleTitle: String? = null,
      displayBackButton: Boolean = true
    ): NavDirections = ActionArticlesToWebview(articleUrl, articleTitle, displayBackButton)
  }
}

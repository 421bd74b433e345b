/*
 * Builds the navigation requests that leave the categories screen. Each public factory wraps its
 * arguments in a private NavDirections value. That value's actionId names a navigation-graph
 * action, and its arguments getter packs the fields into a new Bundle under fixed string keys. The
 * navigation controller reads both properties, so the screen that receives the request must read
 * the same keys.
 */
package de.elletec.video.ui.fragment.categories

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.elletec.video.R

/**
 * The private constructor blocks instances, so callers use only the companion factories.
 */
class CategoriesFragmentDirections private constructor() {
  private data class ActionCategoriesToArticles(
    public val section: String,
    public val title: String?,
    public val ivwTag: String? = null,
    public val fallbackUrl: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_categories_to_articles

    /**
     * A new Bundle is built on every read. title, ivwTag and fallbackUrl are stored even when
     * null, so their keys are always present, and CategoryArticlesFragmentArgs.fromBundle needs
     * the title key to exist.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("section", this.section)
        result.putString("title", this.title)
        result.putString("ivwTag", this.ivwTag)
        result.putString("fallbackUrl", this.fallbackUrl)
        return result
      }
  }

  private data class ActionCategoriesToWebview(
    public val articleUrl: String? = null,
    public val articleTitle: String? = null,
    public val displayBackButton: Boolean = true
  ) : NavDirections {
    public override val actionId: Int = R.id.action_categories_to_webview

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("articleUrl", this.articleUrl)
        result.putString("articleTitle", this.articleTitle)
        // displayBackButton defaults to true, so a call with no arguments gives a Bundle with two
        // null strings and true.
        result.putBoolean("displayBackButton", this.displayBackButton)
        return result
      }
  }

  public companion object {
    public fun actionCategoriesToArticles(
      section: String,
      title: String?,
      ivwTag: String? = null,
      fallbackUrl: String? = null
    ): NavDirections = ActionCategoriesToArticles(section, title, ivwTag, fallbackUrl)

    public fun actionCategoriesToWebview(
      articleUrl: String? = null,
      articleTitle: String? = null,
      displayBackButton: Boolean = true
    ): NavDirections = ActionCategoriesToWebview(articleUrl, articleTitle, displayBackButton)

    /**
     * Carries no arguments; only the action id is sent.
     */
    public fun actionCategoriesFragmentPop(): NavDirections =
        ActionOnlyNavDirections(R.id.action_categoriesFragment_pop)
  }
}

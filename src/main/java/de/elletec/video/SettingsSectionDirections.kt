/*
 * Builds the directions for the global article action. The companion factory wraps four nullable
 * strings in a NavDirections, whose action ID and argument Bundle are handed to navigation.
 */
package de.elletec.video

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections

class SettingsSectionDirections private constructor() {
  /**
   * The class is private, so instances come only from the companion factory. articleid and
   * fallbackUrl default to null.
   */
  private data class ActionGlobalArticlenavigation(
    public val articleadzoneid: String?,
    public val articleTitle: String?,
    public val articleid: String? = null,
    public val fallbackUrl: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_articlenavigation

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        // A new Bundle is built on each read, and null values are stored under their keys rather
        // than left out.
        val result = Bundle()
        result.putString("articleid", this.articleid)
        result.putString("articleadzoneid", this.articleadzoneid)
        result.putString("articleTitle", this.articleTitle)
        result.putString("fallbackUrl", this.fallbackUrl)
        return result
      }
  }

  public companion object {
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null
    ): NavDirections = ActionGlobalArticlenavigation(articleadzoneid, articleTitle, articleid,
        fallbackUrl)
  }
}

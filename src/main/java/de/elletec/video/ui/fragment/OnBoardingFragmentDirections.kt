/*
 * Builds navigation actions for the onboarding screen. A private data class carries up to three
 * optional values and writes them into a Bundle under fixed keys for action_onboarding_to_home.
 * The companion factory creates that object, and the global article action is delegated unchanged
 * to HomeSectionDirections.
 */
package de.elletec.video.ui.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import de.elletec.video.HomeSectionDirections
import de.elletec.video.R

class OnBoardingFragmentDirections private constructor() {
  private data class ActionOnboardingToHome(
    val articleUrl: String? = null,
    val articleTitle: String? = null,
    val displayBackButton: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_onboarding_to_home

    /**
     * A new Bundle is built on every read. Null strings are stored as null under their keys, and
     * the key names must match the arguments declared for the destination.
     */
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
    fun actionOnboardingToHome(
      articleUrl: String? = null,
      articleTitle: String? = null,
      displayBackButton: Boolean = false
    ): NavDirections = ActionOnboardingToHome(articleUrl, articleTitle, displayBackButton)

    fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null
    ): NavDirections =
        HomeSectionDirections.actionGlobalArticlenavigation(articleadzoneid, articleTitle,
        articleid, fallbackUrl)
  }
}

/*
 * Exposes the global article navigation action from the home package by forwarding its four
 * arguments unchanged to HomeSectionDirections; the private constructor leaves only the companion
 * function usable.
 */
package de.elletec.video.ui.fragment.home

import androidx.navigation.NavDirections
import de.elletec.video.HomeSectionDirections

class HomeFragmentDirections private constructor() {
  companion object {
    fun actionGlobalArticlenavigation(
      articleadzoneid: String,
      articleTitle: String,
      articleid: String? = null,
      fallbackUrl: String? = null
    ): NavDirections = HomeSectionDirections.actionGlobalArticlenavigation(
        articleadzoneid,
        articleTitle,
        articleid,
        fallbackUrl
    )
  }
}

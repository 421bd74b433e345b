/*
 * Gives the notification centre screen the global article action by passing all four arguments
 * unchanged to NotificationCentreSectionDirections; the private constructor stops instances, so
 * only the companion function is used.
 */
package de.elletec.video.ui.fragment.notificationcentre

import androidx.navigation.NavDirections
import de.elletec.video.NotificationCentreSectionDirections

public class NotificationCentreFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = NotificationCentreSectionDirections.actionGlobalArticlenavigation(articleadzoneid,
        articleTitle, articleid, fallbackUrl)
  }
}

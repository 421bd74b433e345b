/*
 * Gives the notification settings screen the global article navigation action. It delegates to
 * SettingsSectionDirections with the same parameters and null defaults.
 */
package de.elletec.video.ui.fragment.settings

import androidx.navigation.NavDirections
import de.elletec.video.SettingsSectionDirections

public class NotificationsFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String,
      articleTitle: String,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = SettingsSectionDirections.actionGlobalArticlenavigation(articleadzoneid,
        articleTitle, articleid, fallbackUrl)
  }
}

/*
 * Provides typed navigation directions for the settings screen. The first is an action-only
 * direction to the notification screen; the second is the global article action, which passes its
 * arguments unchanged to SettingsSectionDirections.
 */
package de.elletec.video.ui.fragment.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.elletec.video.R
import de.elletec.video.SettingsSectionDirections

/**
 * Directions for destinations reachable from the settings screen.
 */
@Suppress("NAME_SHADOWING", "ClassName")
class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * @return
     * the [NavDirections] for the action with the ID
     * action_settings_to_notification.
     */
    public fun actionSettingsToNotification(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_notification)

    /**
     * articleid and fallbackUrl default to null, so a caller only has to pass the ad zone and the
     * title.
     */
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String,
      articleTitle: String,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = SettingsSectionDirections.actionGlobalArticlenavigation(
        articleadzoneid,
        articleTitle,
        articleid = articleid,
        fallbackUrl = fallbackUrl
    )
  }
}

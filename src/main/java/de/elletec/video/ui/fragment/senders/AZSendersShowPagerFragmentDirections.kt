/*
 * Gives the A–Z senders show pager screen the global article navigation action. It delegates to
 * ChannelSectionDirections with the same parameters and null defaults.
 */
package de.elletec.video.ui.fragment.senders

import androidx.navigation.NavDirections
import de.elletec.video.ChannelSectionDirections

public class AZSendersShowPagerFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalArticlenavigation(
      articleadzoneid: String,
      articleTitle: String,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = ChannelSectionDirections.actionGlobalArticlenavigation(articleadzoneid,
        articleTitle, articleid, fallbackUrl)
  }
}

/*
 * Builds the navigation actions for the A–Z senders screen. One is a local action to the show
 * pager that carries optional ShowNavigationData, and the other is the global article action,
 * which is passed unchanged to ChannelSectionDirections.
 */
package de.elletec.video.ui.fragment.senders

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.elletec.video.ChannelSectionDirections
import de.elletec.video.R
import de.elletec.video.data.model.ShowNavigationData
import java.io.Serializable

public class AZSendersFragmentDirections private constructor() {
  private data class ActionSendersToPager(
    public val sectionHeaders: ShowNavigationData? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_senders_to_pager

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Picks the Bundle put method by checking at runtime whether ShowNavigationData is
        // Parcelable or Serializable. If it is neither, the bundle comes back with no
        // sectionHeaders entry, and a null value is stored as a null entry under the key.
        if (Parcelable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
          result.putParcelable("sectionHeaders", this.sectionHeaders as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ShowNavigationData::class.java)) {
          result.putSerializable("sectionHeaders", this.sectionHeaders as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionSendersToPager(sectionHeaders: ShowNavigationData? = null): NavDirections =
        ActionSendersToPager(sectionHeaders)

    public fun actionGlobalArticlenavigation(
      articleadzoneid: String?,
      articleTitle: String?,
      articleid: String? = null,
      fallbackUrl: String? = null,
    ): NavDirections = ChannelSectionDirections.actionGlobalArticlenavigation(articleadzoneid,
        articleTitle, articleid, fallbackUrl)
  }
}

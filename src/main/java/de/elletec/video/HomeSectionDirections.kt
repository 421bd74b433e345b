/*
 * Supplies the home section's route to the global article-navigation action as a NavDirections
 * value. Callers must pass the ad zone id and title to the companion factory, while the article id
 * and fallback URL default to null. Navigation then reads the action id and the Bundle built from
 * the four fields.
 */
package de.elletec.video

import android.os.Bundle
import androidx.navigation.NavDirections

class HomeSectionDirections private constructor() {
    /**
     * Because this is a data class, two instances with equal fields compare equal.
     */
    private data class ActionGlobalArticlenavigation(
        val articleadzoneid: String?,
        val articleTitle: String?,
        val articleid: String? = null,
        val fallbackUrl: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_articlenavigation

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("articleid", this.articleid)
                result.putString("articleadzoneid", this.articleadzoneid)
                result.putString("articleTitle", this.articleTitle)
                result.putString("fallbackUrl", this.fallbackUrl)
                return result
            }
    }

    companion object {
        public fun actionGlobalArticlenavigation(
            articleadzoneid: String?,
            articleTitle: String?,
            articleid: String? = null,
            fallbackUrl: String? = null
        ): NavDirections =
            ActionGlobalArticlenavigation(articleadzoneid, articleTitle, articleid, fallbackUrl)
    }
}

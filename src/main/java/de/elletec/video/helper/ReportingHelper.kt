/*
 * Sends each app tracking event to the two reporters this helper holds, an AnalyticsReporting and
 * a FirebaseReporting, passing the arguments through unchanged. Where an event goes to both, the
 * analytics call runs first and the Firebase call second. A few calls go to one side only. Opened
 * notifications go to UtmAnalyticsReporting instead of the analytics instance. Only reportArticles
 * builds data of its own: it turns a category and its parent into a hyphenated label before
 * sending.
 */
package de.elletec.video.helper

import android.content.Context
import android.net.Uri

import de.elletec.video.data.model.CategoryItem
import de.elletec.video.data.model.article.ArticleHeader
import de.elletec.video.reporting.AnalyticsReporting
import de.elletec.video.reporting.FirebaseReporting
import de.elletec.video.reporting.UtmAnalyticsReporting

class ReportingHelper {

    /**
     * Each ReportingHelper builds its own AnalyticsReporting and FirebaseReporting when it is
     * created, and every forwarding method below uses these two fields.
     */
    private val analyticsReporting = AnalyticsReporting()
    private val firebaseReporting = FirebaseReporting()

    /**
     * Goes to Firebase only, and a null value is passed straight through to FirebaseReporting.
     */
    fun setFireBaseUserProperty(name: String, value: String?) {
        firebaseReporting.setUserProperty(name, value)
    }

    /**
     * Firebase only, with the JSON parameter string forwarded as text and not parsed here.
     */
    fun reportAnalyticsWebView(name: String, jsonParams: String?) {
        firebaseReporting.reportAnalyticsWebView(name, jsonParams)
    }

    /**
     * The consent screen view goes to the analytics reporter alone and has no Firebase
     * counterpart.
     */
    fun reportConsentScreenView() {
        analyticsReporting.reportConsentScreenView()
    }

    /**
     * isFirstView defaults to true, and the nullable type lets callers pass null explicitly; the
     * other screen-view methods below follow the same pattern.
     */
    fun reportCategoriesScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportCategoriesScreenView(isFirstView)
        firebaseReporting.reportCategoriesScreenView(isFirstView)
    }

    fun reportArticlesScreenView(articlesReportingTag: String?, isFirstView: Boolean? = true) {
        analyticsReporting.reportArticlesScreenView(articlesReportingTag, isFirstView)
        firebaseReporting.reportArticlesScreenView(articlesReportingTag, isFirstView)
    }

    fun reportArticleScreenView(
        articleData: ArticleHeader,
        isFirstView: Boolean? = true
    ) {
        analyticsReporting.reportArticleScreenView(articleData, isFirstView)
        firebaseReporting.reportArticleScreenView(articleData, isFirstView)
    }

    fun reportSendersScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportSendersScreenView(isFirstView)
        firebaseReporting.reportSendersScreenView(isFirstView)
    }

    fun reportNotificationCentreScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportNotificationCentreScreenView(isFirstView)
        firebaseReporting.reportNotificationCentreScreenView(isFirstView)
    }

    fun reportVideoCentreScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportVideoCentreScreenView(isFirstView)
        firebaseReporting.reportVideoCentreScreenView(isFirstView)
    }

    fun reportSettingsScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportSettingsScreenView(isFirstView)
        firebaseReporting.reportSettingsScreenView(isFirstView)
    }

    fun reportPrivacyScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportPrivacyScreenView(isFirstView)
        firebaseReporting.reportPrivacyScreenView(isFirstView)
    }

    fun reportNotificationsScreenView(isFirstView: Boolean? = true) {
        analyticsReporting.reportNotificationsScreenView(isFirstView)
        firebaseReporting.reportNotificationsScreenView(isFirstView)
    }

    fun reportOnBoardingPushScreenView() {
        analyticsReporting.reportOnBoardingPushScreenView()
        firebaseReporting.reportOnBoardingPushScreenView()
    }

    fun reportTabNavigation(label: String?) {
        analyticsReporting.reportTabNavigation(label)
        firebaseReporting.reportTabNavigation(label)
    }

    fun reportVideoCentrePlaylistSelected(playListName: String?) {
        analyticsReporting.reportVideoCentrePlaylistSelected(playListName)
        firebaseReporting.reportVideoCentrePlaylistSelected(playListName)
    }

    fun reportShowNavigationSelected(showName: String?, sectionName: String?) {
        analyticsReporting.reportShowNavigationSelected(showName, sectionName)
        firebaseReporting.reportShowNavigationSelected(showName, sectionName)
    }

    fun reportHomeNavigationSelected(categoryName: String?) {
        analyticsReporting.reportHomeNavigationSelected(categoryName)
        firebaseReporting.reportHomeNavigationSelected(categoryName)
    }

    /**
     * Unlike the other events, the analytics half goes to UtmAnalyticsReporting, called on the
     * type itself, and needs a Context; Firebase receives only the URL.
     */
    fun reportNotificationOpened(notificationUrl: String, context: Context) {
        UtmAnalyticsReporting.reportNotificationOpened(notificationUrl, context )
        firebaseReporting.reportNotificationOpened(notificationUrl)
    }

    /**
     * Nothing is sent when categoryItem.text is null. Otherwise the label comes from
     * getCategoryReportingLabel: parentName "Top News" with text "Local Sports" gives
     * "Top-News_Local-Sports", and a blank parent gives just "Local-Sports"; isTopCategory reaches
     * both reporters unchanged.
     */
    fun reportArticles(categoryItem: CategoryItem, isTopCategory: Boolean) {
        var articlesLabel: String? = null
        categoryItem.text?.let { categoryName ->
            articlesLabel =
                getCategoryReportingLabel(categoryItem.parentName, categoryName)
            analyticsReporting.reportArticles(articlesLabel, isTopCategory)
            firebaseReporting.reportArticles(articlesLabel, isTopCategory)
        }
    }

    fun reportSenderShow(label: String?) {
        analyticsReporting.reportSenderShow(label)
        firebaseReporting.reportSenderShow(label)
    }

    fun reportSendersHeader(label: String?) {
        analyticsReporting.reportSendersHeader(label)
        firebaseReporting.reportSendersHeader(label)
    }

    fun reportSendersFooter() {
        analyticsReporting.reportSendersFooter()
        firebaseReporting.reportSendersFooter()
    }

    fun reportSettingsItem(label: String?) {
        // send analytics and firebase event
        analyticsReporting.reportSettingsItem(label)
        firebaseReporting.reportSettingsItem(label)
    }

    fun reportNotificationCentreArticleOpened(title: String?) {
        analyticsReporting.reportNotificationCentreArticleOpened(title)
        firebaseReporting.reportNotificationCentreArticleOpened(title)
    }

    /**
     * userOptInStatus defaults to false, so a call with no argument reports an opt-out.
     */
    fun reportOnBoardingNotificationChoice(userOptInStatus: Boolean = false) {
        analyticsReporting.reportOnBoardingNotificationChoice(userOptInStatus)
        firebaseReporting.reportOnBoardingNotificationChoice(userOptInStatus)
    }

    fun reportNotificationCentreOptIn() {
        analyticsReporting.reportNotificationCentreOptIn()
        firebaseReporting.reportNotificationCentreOptIn()
    }

    fun reportSettingsOptIn() {
        analyticsReporting.reportSettingsOptIn()
        firebaseReporting.reportSettingsOptIn()
    }

    fun reportHyperLinkClicked(link: Uri) {
        analyticsReporting.reportHyperLinkClicked(link)
        firebaseReporting.reportHyperLinkClicked(link)
    }

    fun reportTVNowLink(link: Uri) {
        analyticsReporting.reportTVNowLink(link)
        firebaseReporting.reportTVNowLink(link)
    }

    /**
     * Returns whatever the analytics reporter derives from the base heartbeat URL, including a
     * possible null; Firebase plays no part.
     */
    fun getExoHeartBeatReportingUrl(baseHeartbeatReportingUrl: String?): String? {
        return analyticsReporting.getExoHeartBeatReportingUrl(baseHeartbeatReportingUrl)
    }

    fun reportAffiliateLinkClicked(link: Uri) {
        analyticsReporting.reportAffiliateLinkClicked(link)
        firebaseReporting.reportAffiliateLinkClicked(link)
    }

    /**
     * A null or blank parent, such as "  ", yields just the child name; otherwise parent and child
     * are joined with an underscore before spaces become hyphens.
     */
    private fun getCategoryReportingLabel(parentName: String?, childName: String): String {
        return if (parentName.isNullOrBlank()) {
            formatCategoryLabels(childName)
        } else {
            formatCategoryLabels(String.format("%s_%s", parentName, childName))
        }
    }

    private fun formatCategoryLabels(oldValue: String): String {
        // Only space characters are replaced, each by one hyphen, so "A  B" becomes "A--B" while
        // tabs and other whitespace stay; the ignore-case flag has no effect on a space.
        return oldValue.replace(" ", "-", true)
    }

}

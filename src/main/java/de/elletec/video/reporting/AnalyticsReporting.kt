/*
 * Builds analytics reports for app screens and user actions, and sends them through
 * ReportingManager as either screen reportables or event reportables. Public methods fill in fixed
 * categories, actions, labels or screen paths and pass them to one of two private paths. The event
 * path clears the shared durable custom dimensions and then reports one event. The screen path
 * first rebuilds those durable dimensions from the screen path and any article tracking, and then
 * reports the screen. The durable-dimension state in the analytics config is shared by both paths,
 * and each call resets it before adding new dimensions.
 */
package de.elletec.video.reporting

import android.net.Uri
import de.elletec.video.data.model.article.ArticleHeader
import de.elletec.video.data.model.article.ArticleTracking
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AnalyticsEventReportable
import de.seltato.reporting.interfaces.AnalyticsScreenReportable

class AnalyticsReporting : SharedReporting() {

    /**
     * The nullable isFirstView goes unchanged to dimension 122 through getScreenViewType, and the
     * other screen-view methods pass it the same way.
     */
    fun reportNotificationsScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/einstellungen/mitteilungen"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportConsentScreenView() {
        val comment = "/rtl_portal/consent"
        // isConsentView = true is what adds dimension 111 for this screen.
        reportScreenReportable(comment = comment, isConsentView = true)
    }

    fun reportTabNavigation(label: String?) {
        // The event is only sent when buildTabReportingName returns a non-null name, so labels
        // that helper rejects are dropped silently.
        val displayLabel = buildTabReportingName(label)
        if (displayLabel != null) {
            reportEventReportable(category = "tabbar_navigation", action = "first_level", label = displayLabel)
        }
    }

    fun reportArticles(label: String?, isTopCategory: Boolean) {
        // The action comes from getCategoryReportingLevel, and the prefixed label still passes
        // through getFormattedReportingString because shouldFormatLabel keeps its default.
        val action = getCategoryReportingLevel(isTopCategory)
        val displayLabel = "kategorien_$label"
        reportEventReportable(category = "tabbar_navigation", action = action, label = displayLabel)
    }

    fun reportSenderShow(label: String?) {
        val action = "formatteaser"
        val category = "sendungen"
        // With shouldFormatLabel false, the show name is sent exactly as given, null included.
        reportEventReportable(category = category, action = action, label = label, shouldFormatLabel = false)
    }

    fun reportSendersHeader(label: String?) {
        val action = "app-header"
        val category = "sendungen"
        reportEventReportable(category = category, action = action, label = label, shouldFormatLabel = false)
    }

    fun reportSendersFooter() {
        reportEventReportable(category = "tvnow_link", action = TAP_SENDERS_FOOTER_ACT, label = TAP_SENDERS_FOOTER_LABEL)
    }

    fun reportSettingsItem(label: String?) {
        val displayLabel = "mehr_$label"
        reportEventReportable(category = "tabbar_navigation", action = "second_level", label = displayLabel)
    }

    fun reportCategoriesScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/kategorien"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportArticlesScreenView(articlesReportingTag: String?, isFirstView: Boolean? = true) {
        // The caller supplies the whole screen path; a null tag means nothing is reported and the
        // dimensions stay unchanged.
        reportScreenReportable(comment = articlesReportingTag, isFirstView = isFirstView)
    }

    fun reportArticleScreenView(articleData: ArticleHeader, isFirstView: Boolean? = true) {
        // The screen name and the ivw path can both come from the article tracking; if tracking or
        // its googleAnalytics part is null, the comment is null and no screen view is sent.
        val comment = articleData.tracking?.googleAnalytics?.screenName
        reportScreenReportable(comment = comment, articleTracking = articleData.tracking, isFirstView = isFirstView)
    }

    fun reportSendersScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/sendungen/a-z"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportNotificationCentreScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/mitteilungen"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportVideoCentreScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/videocenter"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportSettingsScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/einstellungen"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportPrivacyScreenView(isFirstView: Boolean? = true) {
        val comment = "/rtl_portal/einstellungen/privacy-center"
        reportScreenReportable(comment = comment, isFirstView = isFirstView)
    }

    fun reportOnBoardingPushScreenView() {
        val comment = "/rtl_portal/onboarding/push"
        reportScreenReportable(comment = comment, isFirstView = true)
    }

    /**
     * The default false reports opt_out; only an explicit true reports opt_in.
     */
    fun reportOnBoardingNotificationChoice(userSubscribed: Boolean = false) {
        val location = "onboarding"
        val displayLabel = if (userSubscribed) NOTIFICATION_OPT_IN else NOTIFICATION_OPT_OUT

        reportNotificationOptInChoice(optInLocation = location, label = displayLabel)
    }

    fun reportNotificationCentreOptIn() {
        val location = "notification_center"
        val displayLabel = NOTIFICATION_OPT_IN

        reportNotificationOptInChoice(optInLocation = location, label = displayLabel)
    }

    fun reportSettingsOptIn() {
        val location = "einstellungen_mitteilungen"
        val displayLabel = NOTIFICATION_OPT_IN

        reportNotificationOptInChoice(optInLocation = location, label = displayLabel)
    }

    /**
     * The opt-in location becomes the event category, so the three callers differ only in category
     * and label, and all share the action "push".
     */
    private fun reportNotificationOptInChoice(optInLocation: String, label: String) {
        val action = NOTIFICATION_ACTION
        reportEventReportable(category = optInLocation, action = action, label = label, shouldFormatLabel = false)
    }

    fun reportNotificationCentreArticleOpened(title: String?) {
        // A null title gives null, not false, so both null and blank titles skip the event.
        if (title?.isBlank() == false) {
            val location = "notification_center"
            val action = "article_open"
            reportEventReportable(category = location, action = action, label = title, shouldFormatLabel = false)
        }
    }

    fun reportHyperLinkClicked(link: Uri) {
        val type = getHyperLinkType(link)
        reportEventReportable(category = TAP_HYPERLINK_CAT, action = type, label = link.toString())
    }

    fun reportTVNowLink(link: Uri) {
        // Campaign and term are read from the link's utm query parameters by the inherited helper,
        // and the term label is then formatted by default.
        val campaign = getTvNowParamValue(link, "utm_campaign")
        val term = getTvNowParamValue(link, "utm_term")
        reportEventReportable(category = "tvnow_link", action = campaign, label = term)
    }

    fun reportVideoCentrePlaylistSelected(playListName: String?) {
        reportEventReportable(
            category = VIDEO_CENTRE_EVENT_CATEGORY,
            action = VIDEO_CENTRE_PLAYLIST_SWIPE,
            label = playListName,
            shouldFormatLabel = false
        )
    }

    fun reportShowNavigationSelected(showName: String?, sectionName: String?) {
        // Both names must be non-blank, because they become the action and the label; otherwise
        // nothing is sent.
        if (showName.isNullOrBlank() || sectionName.isNullOrBlank()) return

        reportEventReportable(
            category = SWIPEBAR_NAVI_EVENT_CATEGORY,
            action = showName,
            label = sectionName,
            shouldFormatLabel = false
        )
    }

    fun reportHomeNavigationSelected(categoryName: String?) {
        if (categoryName.isNullOrBlank()) return

        reportEventReportable(
            category = SWIPEBAR_NAVI_EVENT_CATEGORY,
            action = HOME_EVENT_ACTION,
            label = categoryName,
            shouldFormatLabel = false
        )
    }

    fun reportAffiliateLinkClicked(link: Uri) {
        val category = "affiliate_click"
        val action = "affiliate_widget"
        reportEventReportable(category = category, action = action, label = link.toString())
    }

    /**
     * All events pass through here, and every public event method ends in this call.
     */
    private fun reportEventReportable(
        category: String,
        action: String,
        label: String?,
        shouldFormatLabel: Boolean = true
    ) {
        // Durable dimensions left by the last screen view are cleared first, so they are not sent
        // along with this event.
        ReportingManager.getAnalyticsConfig().clearDurableCustomDimensions()
        ReportingManager.report(createEventReportable(
            action = action,
            category = category,
            label = if (shouldFormatLabel) getFormattedReportingString(label) else label
        ))
    }

    /**
     * Each event gets a value of 0 and no comment; only action, category and label vary.
     */
    private fun createEventReportable(action: String, category: String, label: String?): AnalyticsEventReportable {
        return object : AnalyticsEventReportable {
            override val action: String
                get() = action
            override val category: String
                get() = category
            override val comment: String?
                get() = null
            override val label: String?
                get() = label
            override val value: Long
                get() = 0L
        }
    }

    /**
     * Dimensions are replaced, not merged: everything is cleared, then slot 1 holds the device
     * type and higher slots are filled from the path and the tracking data.
     */
    private fun buildCustomDimensions(
        comment: String,
        articleTracking: ArticleTracking? = null,
        isFirstView: Boolean? = true,
        isConsentView: Boolean? = null
    ) {
        ReportingManager.getAnalyticsConfig().clearDurableCustomDimensions()
        ReportingManager.getAnalyticsConfig().addDurableCustomDimension(1) {
            getDeviceType()
        }
        // The article's ivw path takes priority over the screen comment as the source of the path
        // dimensions.
        val ivwTracking = articleTracking?.ivw ?: comment
        // Each non-blank path segment gets its own dimension, numbered from 2 upwards
        var index = 2
        // For example, "/rtl_portal/einstellungen/mitteilungen" splits into "", "rtl_portal",
        // "einstellungen" and "mitteilungen"; the empty first part is skipped, so dimensions 2, 3
        // and 4 get the last three segments. A path with many segments keeps counting upwards from
        // 2 with no upper limit.
        ivwTracking.split("/")
            .map { it.trim() }
            .forEach { value ->
                if(value.isNotBlank()) {
                    ReportingManager.getAnalyticsConfig().addDurableCustomDimension(index) {
                        value
                    }
                    index++
                }
            }
        // These article fields use fixed slots and are only added when the tracking has a
        // googleAnalytics part.
        articleTracking?.googleAnalytics?.let {
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(10) {
                it.categories
            }
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(14) {
                it.masterId
            }
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(18) {
                it.publicationDate
            }
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(19) {
                it.lastUpdateDate
            }
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(20) {
                it.headline
            }
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(45) {
                it.cmsPublicationDateTime
            }
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(46) {
                it.cmsLastUpdateDateTime
            }
        }
        articleTracking?.ressort?.let {
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(21) {
                it.label
            }
        }
        // This is set for any non-null isConsentView; only reportConsentScreenView passes one, and
        // it always passes true.
        isConsentView?.let {
            ReportingManager.getAnalyticsConfig().addDurableCustomDimension(111) {
                "consent"
            }
        }

        // Slot 120 keeps the whole unsplit path, leading slash included, next to the per-segment
        // slots.
        ReportingManager.getAnalyticsConfig().addDurableCustomDimension(120) {
            ivwTracking
        }
        ReportingManager.getAnalyticsConfig().addDurableCustomDimension(122) {
            getScreenViewType(isFirstView)
        }
    }

    private fun reportScreenReportable(
        comment: String?,
        articleTracking: ArticleTracking? = null,
        isFirstView: Boolean? = true,
        isConsentView: Boolean? = null
    ) {
        // The dimensions are built before the report so that the screen view goes out with the new
        // dimensions and not with stale ones.
        comment?.let {
            buildCustomDimensions(
                comment = it,
                articleTracking = articleTracking,
                isFirstView = isFirstView,
                isConsentView = isConsentView
            )
            val screenReportable = object : AnalyticsScreenReportable {
                // The prefix is removed case-insensitively, so "/rtl_portal/kategorien" is
                // reported as "/kategorien"; paths without the prefix are sent unchanged.
                override fun getComment(): String {
                    return it.replace("/rtl_portal", "", true)
                }
            }
            ReportingManager.report(screenReportable)
        }

    }

    /**
     * The suffix is appended directly, so a base ending in a slash gives base + "vt/hb.do"; a null
     * base returns "na".
     */
    fun getExoHeartBeatReportingUrl(baseHeartbeatReportingUrl: String?): String {
        return baseHeartbeatReportingUrl?.let {
            "${it}vt/hb.do"
        } ?: "na"
    }

    companion object {
        private const val HOME_EVENT_ACTION = "home"

        private const val NOTIFICATION_ACTION = "push"
        private const val NOTIFICATION_OPT_IN = "opt_in"
        private const val NOTIFICATION_OPT_OUT = "opt_out"

        private const val TAP_SENDERS_FOOTER_ACT = "app_a-z"
        private const val TAP_SENDERS_FOOTER_LABEL = "na"

        private const val SWIPEBAR_NAVI_EVENT_CATEGORY = "swipebar_navigation"

        private const val VIDEO_CENTRE_EVENT_CATEGORY = "videocenter"
        private const val VIDEO_CENTRE_PLAYLIST_SWIPE = "swipebar"

        private const val TAP_HYPERLINK_CAT = "textlink"
    }
}

/*
 * Turns app activity (screen views, navigation taps, content selections, push opt-in choices, link
 * clicks and events forwarded from a web view) into Firebase Analytics events whose parameters
 * travel in a Bundle. Each public report method builds its parameters, mostly through the private
 * helpers createNavigationEventBundle, createSelectContentEventBundle and logFirebaseScreenView,
 * and every event ends in logFirebaseEvent, which passes it to the lazily created
 * FirebaseAnalytics instance. String values are passed through getReportableValue, which turns
 * null into an empty string and shortens long text. Besides that instance this class keeps no
 * state of its own, so its methods can be called in any order.
 */
package de.elletec.video.reporting

import android.net.Uri
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import de.elletec.video.data.model.article.ArticleHeader


import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Helpers such as getDeviceType, getScreenViewType, getFormattedReportingString,
 * buildTabReportingName, getCategoryReportingLevel, getHyperLinkType and getTvNowParamValue are
 * inherited from SharedReporting.
 */
class FirebaseReporting : SharedReporting() {

    /**
     * Created on first use, so constructing this reporter does not touch Firebase until an event
     * or user property is actually sent.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }

    /**
     * Name and value are handed to Firebase unchanged; unlike event parameters they are not
     * truncated by getReportableValue.
     */
    fun setUserProperty(name: String, value: String?) {
        firebaseAnalytics.setUserProperty(name, value)
    }
    /**
     * The event name is used as given, and the parameters come from a JSON object string; with
     * missing or unparsable JSON the event is still logged, just with no parameters.
     */
    fun reportAnalyticsWebView(name: String, jsonParams: String?) {
        logFirebaseEvent(name, bundleFromJson(jsonParams))
    }
    /**
     * Returns a non-null Bundle in every case, so logFirebaseEvent always receives parameters from
     * this path.
     */
    private fun bundleFromJson(json: String?): Bundle {
        if (!json.isNullOrEmpty()) {
            val bundle = Bundle()
            try {
                val jsonObject = JSONObject(json)
                // Only String, Int and Double values are copied; booleans, nulls, nested objects,
                // arrays and any other number type go to the warning branch and are skipped, while
                // the remaining keys are still added.
                for (key in jsonObject.keys()) {
                    when (val value = jsonObject[key]) {
                        is String -> {
                            // Strings are truncated like every other reported string; numbers are
                            // stored as they are.
                            bundle.putString(key, getReportableValue(value))
                        }
                        is Int -> {
                            bundle.putInt(key, value)
                        }
                        is Double -> {
                            bundle.putDouble(key, value)
                        }
                        else -> {
                            Timber.w("Value for key $key not one of [String, Integer, Double]")
                        }
                    }
                }
                return bundle
            } catch (e: JSONException) {
                // A parse failure drops out of the if block, so the fresh empty Bundle below is
                // returned instead of a partly filled one.
                Timber.w("Failed to parse JSON, returning empty Bundle.", e)
            }
        }
        return Bundle()
    }
    fun reportConsentScreenView() {
        // The consent screen always reports itself as a first view, and the extra consent_status
        // parameter is merged on top of the common screen-view parameters.
        val consentScreenIvwMapping = "/rtl_portal/consent"
        val screenName = screenNameFromIvw(consentScreenIvwMapping)

        val additionalParams = Bundle().apply {
            putString(SCREEN_REPORTABLE_CONSENT_TAG, "consent")
        }
        logFirebaseScreenView(
            screenLabel = screenName,
            screenReportingName = consentScreenIvwMapping,
            isFirstView = true,
            additionalParams = additionalParams
        )
    }
    /**
     * Screen name is the path with the portal prefix removed, e.g. "/rtl_portal/kategorien" gives
     * "/kategorien", while the full path is reported as the ivw_code.
     */
    fun reportCategoriesScreenView(isFirstView: Boolean? = true) {
        val screenName =
            screenNameFromIvw("/rtl_portal/kategorien")

        logFirebaseScreenView(screenName, "/rtl_portal/kategorien", isFirstView)
    }
    /**
     * A null tag yields the screen name "article_list" and an empty ivw_code with no
     * page_ivw_level parameters, because the split is skipped for a null path.
     */
    fun reportArticlesScreenView(articlesReportingTag: String?, isFirstView: Boolean? = true) {
        logFirebaseScreenView(
            getArticleListScreenName(articlesReportingTag),
            articlesReportingTag,
            isFirstView,
        )
    }
    fun reportArticleScreenView(articleData: ArticleHeader, isFirstView: Boolean? = true) {
        // Article screens are named by ID, e.g. 4711 gives "/cms/article-4711.html"; the ivw path
        // comes from the article's tracking data instead of a fixed string.
        val screenName = getArticleScreenName(articleData.articleId.toString())

        val articleMasterIvwMapping = articleData.tracking?.googleAnalytics?.screenName

        // Every tracking field that is missing, including when tracking or googleAnalytics is
        // null, is stored as an empty string rather than left out.
        val additionalParams = Bundle().apply {
            putString(ARTICLE_REPORTABLE_CATEGORIES, getReportableValue(articleData.tracking?.googleAnalytics?.categories))
            putString(ARTICLE_REPORTABLE_MASTER_ID, getReportableValue(articleData.tracking?.googleAnalytics?.masterId))
            putString(ARTICLE_REPORTABLE_DATE_PUBLISHED, getReportableValue(articleData.tracking?.googleAnalytics?.publicationDate))
            putString(ARTICLE_REPORTABLE_LAST_UPDATED, getReportableValue(articleData.tracking?.googleAnalytics?.lastUpdateDate))
            putString(ARTICLE_REPORTABLE_FIRST_HEADLINE, getReportableValue(articleData.tracking?.googleAnalytics?.headline))
            putString(ARTICLE_REPORTABLE_FIRST_PUBLISHED_DATETIME, getReportableValue(articleData.tracking?.googleAnalytics?.cmsPublicationDateTime))
            putString(ARTICLE_REPORTABLE_LAST_PUBLISHED_DATETIME, getReportableValue(articleData.tracking?.googleAnalytics?.cmsLastUpdateDateTime))
            putString(ARTICLE_REPORTABLE_RESSORT, getReportableValue(articleData.tracking?.ressort?.label))
        }

        logFirebaseScreenView(screenName, articleMasterIvwMapping, isFirstView, additionalParams)
    }
    fun reportSendersScreenView(isFirstView: Boolean? = true) {
        val screenName = screenNameFromIvw("/rtl_portal/sendungen/a-z")
        logFirebaseScreenView(screenName, "/rtl_portal/sendungen/a-z", isFirstView)
    }
    fun reportNotificationCentreScreenView(isFirstView: Boolean? = true) {
        val screenName = screenNameFromIvw("/rtl_portal/mitteilungen")
        logFirebaseScreenView(screenName, "/rtl_portal/mitteilungen", isFirstView)
    }
    fun reportVideoCentreScreenView(isFirstView: Boolean? = true) {
        val screenName = screenNameFromIvw("/rtl_portal/videocenter")
        logFirebaseScreenView(screenName, "/rtl_portal/videocenter", isFirstView)
    }
    fun reportSettingsScreenView(isFirstView: Boolean? = true) {
        val screenName = screenNameFromIvw("/rtl_portal/einstellungen")
        logFirebaseScreenView(screenName, "/rtl_portal/einstellungen", isFirstView)
    }
    fun reportPrivacyScreenView(isFirstView: Boolean? = true) {
        val screenName = screenNameFromIvw("/rtl_portal/einstellungen/privacy-center")
        logFirebaseScreenView(screenName, "/rtl_portal/einstellungen/privacy-center", isFirstView)
    }
    fun reportNotificationsScreenView(isFirstView: Boolean? = true) {
        val screenName = screenNameFromIvw(
            "/rtl_portal/einstellungen/mitteilungen"
        )
        logFirebaseScreenView(screenName, "/rtl_portal/einstellungen/mitteilungen", isFirstView)
    }
    fun reportOnBoardingPushScreenView() {
        val screenName = screenNameFromIvw(
            "/rtl_portal/onboarding/push"
        )
        // isFirstView falls back to its default of true here.
        logFirebaseScreenView(screenName, "/rtl_portal/onboarding/push")
    }
    fun reportNotificationOpened(notificationUrl: String) {
        // The URL is parsed as it came; getQueryParameter decodes each value once, so an encoded
        // "&", "=" or "+" stays inside its value.
        val notificationUri = Uri.parse(notificationUrl)
        if (notificationUri != null) {
            // Always yields "/rtl_portal/external_open"; the screen name is the literal
            // "external_open" because screenNameFromIvw is not used.
            val eventReportingString = String.format("%s/%s", "/rtl_portal", "external_open")
            // Only query parameters whose names start with "utm_" in any letter case end up in the
            // event, merged as additional screen-view parameters.
            val queryValues = getQueryStringValues(notificationUri)
            logFirebaseScreenView("external_open", eventReportingString, true, queryValues)
        }
    }
    fun reportTabNavigation(label: String?) {
        // Nothing is reported when the inherited buildTabReportingName returns null.
        buildTabReportingName(label)?.let {
            val additionalBundle = createNavigationEventBundle("tabbar_navigation", it, "first_level", true)
            logNavigationClickEvent(additionalBundle)
        }
    }
    fun reportVideoCentrePlaylistSelected(playListName: String?) {
        playListName?.let {
            // Playlist names are only truncated, not reformatted, and no navigation_level is set.
            val additionalBundle = createNavigationEventBundle(SWIPEBAR_VIDEO_CENTER, playListName, shouldFormatValue = false)
            logNavigationClickEvent(additionalBundle)
        }
    }
    fun reportShowNavigationSelected(showName: String?, sectionName: String?) {
        // Both names must be non-blank; e.g. show "Punkt 12" and section "Videos" report the path
        // "Punkt 12/Videos" as written.
        if (!showName.isNullOrBlank()) {
            if (!sectionName.isNullOrBlank()) {
                val path = "$showName/$sectionName"
                val additionalBundle = createNavigationEventBundle(SWIPEBAR_SENDERS, path, shouldFormatValue = false)

                logNavigationClickEvent(additionalBundle)
            }
        }
    }
    fun reportHomeNavigationSelected(categoryName: String?) {
        if (!categoryName.isNullOrBlank()) {
            val additionalBundle = createNavigationEventBundle(SWIPEBAR_HOME, categoryName, shouldFormatValue = false)
            logNavigationClickEvent(additionalBundle)
        }
    }
    fun reportArticles(label: String?, isTopCategory: Boolean) {
        if (!label.isNullOrBlank()) {
            // E.g. label "Sport" becomes "kategorien_Sport", which, unlike the swipebar paths, is
            // then reformatted through getFormattedReportingString.
            val eventReportingName = String.format("kategorien_%s", label)
            val navLevel = getCategoryReportingLevel(isTopCategory)
            val additionalParams = createNavigationEventBundle("tabbar_navigation", eventReportingName, navLevel)
            logNavigationClickEvent(additionalParams)
        }
    }
    fun reportSenderShow(label: String?) {
        if (!label.isNullOrBlank()) {
            // Show labels are sent unformatted; only the footer event lets its label go through
            // getFormattedReportingString.
            val additionalParams = createSelectContentEventBundle("sendungen", SENDERS_CONTENT_LIST_VALUE, label, false)
            logSelectContentEvent(additionalParams)
        }
    }
    fun reportSendersHeader(label: String?) {
        if (!label.isNullOrBlank()) {
            val additionalParams = createSelectContentEventBundle("sendungen", "app-header", label, false)
            logSelectContentEvent(additionalParams)
        }
    }
    fun reportSendersFooter() {
        val footerLabel = "tvnow_link"
        // The fixed label is formatted because shouldFormatValue keeps its default of true.
        val additionalParams = createSelectContentEventBundle("sendungen", SENDERS_CONTENT_FOOTER_VALUE, footerLabel)
        logSelectContentEvent(additionalParams)
    }
    fun reportSettingsItem(label: String?) {
        if (!label.isNullOrBlank()) {
            // E.g. label "Impressum" gives "mehr_Impressum", reported as a formatted second-level
            // tab navigation.
            val eventPath = String.format("mehr_%s", label)
            val additionalBundle = createNavigationEventBundle("tabbar_navigation", eventPath, "second_level", true)
            logNavigationClickEvent(additionalBundle)
        }
    }
    fun reportNotificationCentreArticleOpened(title: String?) {
        if (!title.isNullOrBlank()) {
            val additionalParams = createSelectContentEventBundle("article_open", NOTIFICATION_CENTRE_LIST_VALUE, title, false)
            logSelectContentEvent(additionalParams)
        }
    }
    fun reportOnBoardingNotificationChoice(userSubscribed: Boolean = false) {
        // The default of false means a call without an argument reports an opt-out.
        val eventType = if (userSubscribed) NOTIFICATION_OPT_IN_EVENT else NOTIFICATION_OPT_OUT_EVENT
        reportNotificationOptInChoice(eventType, "onboarding")
    }
    fun reportNotificationCentreOptIn() {
        reportNotificationOptInChoice(NOTIFICATION_OPT_IN_EVENT, "notification_center")
    }
    fun reportSettingsOptIn() {
        reportNotificationOptInChoice(NOTIFICATION_OPT_IN_EVENT, "einstellungen_mitteilungen")
    }
    /**
     * The event name carries opt-in versus opt-out, while the parameters record the channel,
     * always "push_notifications", and where the choice was made.
     */
    private fun reportNotificationOptInChoice(eventType: String, optInLocation: String) {
        val params = Bundle().apply {
            putString(NOTIFICATION_OPT_IN_TYPE, getReportableValue(NOTIFICATION_OPT_IN_TYPE_VALUE))
            putString(NOTIFICATION_OPT_IN_LOCATION, getReportableValue(optInLocation))
        }
        logFirebaseEvent(eventType, params)
    }
    fun reportHyperLinkClicked(link: Uri) {
        val params = Bundle().apply {
            putString(LINK_CLICK_TYPE, getReportableValue(getHyperLinkType(link)))
            // The whole link is reported as a formatted label, truncated after formatting.
            putString(LINK_CLICK_URL_TYPE, getEventLabelValue(link.toString()))
        }
        logFirebaseEvent(LINK_CLICK_EVENT, params)
    }
    fun reportTVNowLink(link: Uri) {
        val params = Bundle().apply {
            // The campaign and term query values become module and format; both go through the
            // same formatting and truncation as other labels.
            putString(TVNOW_MODULE_TYPE,
                getEventLabelValue(getTvNowParamValue(link, "utm_campaign")))
            putString(TVNOW_FORMAT_TYPE,
                getEventLabelValue(getTvNowParamValue(link, "utm_term")))
        }
        logFirebaseEvent(TVNOW_CLICK_EVENT, params)
    }
    /**
     * Report affiliate link clicked
     */
    fun reportAffiliateLinkClicked(link: Uri) {
        val params = Bundle().apply {
            // The link type is a fixed value here instead of coming from getHyperLinkType.
            putString(LINK_CLICK_TYPE, "affiliate_widget")
            putString(LINK_CLICK_URL_TYPE, getEventLabelValue(link.toString()))
        }
        logFirebaseEvent("affiliate_click", params)
    }

    //region Private Helpers
    private fun createNavigationEventBundle(
        navigationType: String,
        label: String?,
        navigationLevel: String? = null,
        shouldFormatValue: Boolean = true,
    ): Bundle {
        // navigation_level is only added when a level is given, so swipebar events carry just type
        // and path.
        return Bundle().apply {
            putString(NAVIGATION_TYPE_NAME, getReportableValue(navigationType))
            putString(NAVIGATION_PATH_NAME, getEventLabelValue(label, shouldFormatValue))
            if (navigationLevel != null)
                putString(NAVIGATION_LEVEL_NAME, getReportableValue(navigationLevel))
        }
    }
    private fun createSelectContentEventBundle(
        typeName: String,
        listName: String,
        contentName: String?,
        shouldFormatValue: Boolean = true,
    ): Bundle {
        return Bundle().apply {
            putString(SELECT_CONTENT_TYPE_NAME, getReportableValue(typeName))
            putString(SELECT_CONTENT_LIST_NAME, getReportableValue(listName))
            putString(SELECT_CONTENT_NAME, getEventLabelValue(contentName, shouldFormatValue))
        }
    }
    /**
     * With formatting on, the label passes through getFormattedReportingString first and is
     * truncated afterwards; with formatting off only the truncation applies.
     */
    private fun getEventLabelValue(label: String?, shouldFormatValue: Boolean = true): String {

        var eventPath = label

        if (shouldFormatValue) {
            eventPath = getFormattedReportingString(label)
        }
        return getReportableValue(eventPath)
    }
    private fun getQueryStringValues(uri: Uri): Bundle {
        return Bundle().apply {
            uri.queryParameterNames.forEach { key ->
                val keyReportable = getReportableValue(key)
                // The prefix match ignores case, so both "utm_source" and "UTM_Source" qualify.
                if (keyReportable.startsWith(QUERYSTRING_LIMITER_TERM, ignoreCase = true)) {
                    val value = getReportableValue(uri.getQueryParameter(keyReportable).toString())
                    putString(keyReportable, value)
                }
            }
        }
    }
    private fun logFirebaseScreenView(
        screenLabel: String?,
        screenReportingName: String?,
        isFirstView: Boolean? = true,
        additionalParams: Bundle? = null,
    ) {
        val params = Bundle().apply {
            // The screen label is stored without truncation, unlike the other string parameters.
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenLabel)
            putString(SCREEN_REPORTABLE_DEVICE_NAME, getDeviceType())
            putString(SCREEN_REPORTABLE_IVW_TAG, getReportableValue(screenReportingName))
            putString(SCREEN_REPORTABLE_VIEW_TYPE_TAG, getScreenViewType(isFirstView))
            // Each non-blank path segment gets its own numbered parameter starting at 1; e.g.
            // "/rtl_portal/kategorien" splits into "", "rtl_portal" and "kategorien", the blank
            // one is dropped, giving page_ivw_level_1 = "rtl_portal" and page_ivw_level_2 =
            // "kategorien".
            screenReportingName?.split("/")?.map { it.trim() }?.filter { it.isNotBlank() }?.forEachIndexed { index, component->
                val pageComponentParamName = String.format(SCREEN_REPORTABLE_IVW_BASE_TAG, (index + 1))
                putString(pageComponentParamName, getReportableValue(component))
            }
            // Merged last, so an additional parameter with the same key overrides the common one
            // set above.
            additionalParams?.let { putAll(it) }
        }
        logFirebaseEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }
    private fun logNavigationClickEvent(bundle: Bundle) {
        logFirebaseEvent(NAVIGATION_EVENT, bundle)
    }
    private fun logSelectContentEvent(bundle: Bundle) {
        logFirebaseEvent(SELECT_CONTENT_EVENT, bundle)
    }
    private fun logFirebaseEvent(
        eventType: String,
        params: Bundle?,
    ) {
        // A null Bundle means no event is sent at all; every caller in this class passes a
        // non-null one.
        params?.let {
            firebaseAnalytics.logEvent(eventType, params)
        }
    }
    private fun screenNameFromIvw(ivwTag: String): String {
        // Removes every occurrence of the prefix, ignoring case, and leaves strings without it
        // unchanged, e.g. "article_list".
        return ivwTag.replace("/rtl_portal", "", true)
    }
    private fun getArticleScreenName(articleId: String?): String {
        // A null ID becomes an empty string, giving "/cms/article-.html".
        return String.format(SCREEN_NAME_ARTICLE_BASE, articleId ?: "")
    }
    private fun getArticleListScreenName(value: String?) = screenNameFromIvw(value ?: SCREEN_NAME_ARTICLE_LIST_FALLBACK)
    // Values are cut to at most 100 characters
    private fun getReportableValue(value: String?): String {
        // Null becomes the empty string, so callers can put the result into a Bundle without null
        // checks; e.g. a 120-character headline keeps its first 100 characters.
        return value?.take(100) ?: EMPTY_PARAM_VALUE
    }
    //endregion Private Helpers

    //region Private Constants
    companion object {
        //region Firebase Event Definitions
        private const val QUERYSTRING_LIMITER_TERM = "utm_"
        private const val EMPTY_PARAM_VALUE = ""

        private const val SCREEN_REPORTABLE_DEVICE_NAME = "env_device"
        private const val SCREEN_REPORTABLE_IVW_TAG = "ivw_code"
        private const val SCREEN_REPORTABLE_VIEW_TYPE_TAG = "view_type"
        /**
         * The %s takes the article ID.
         */
        private const val SCREEN_NAME_ARTICLE_BASE = "/cms/article-%s.html"
        /**
         * Used as the screen name when an article list has no reporting tag; it has no portal
         * prefix, so it passes through screenNameFromIvw unchanged.
         */
        private const val SCREEN_NAME_ARTICLE_LIST_FALLBACK = "article_list"

        private const val ARTICLE_REPORTABLE_FIRST_HEADLINE = "article_first_headline"
        private const val ARTICLE_REPORTABLE_FIRST_PUBLISHED_DATETIME = "article_first_published_datetime"
        private const val ARTICLE_REPORTABLE_LAST_PUBLISHED_DATETIME = "article_last_published_datetime"
        private const val ARTICLE_REPORTABLE_CATEGORIES = "article_master_categories"
        private const val ARTICLE_REPORTABLE_MASTER_ID = "article_master_id"
        private const val ARTICLE_REPORTABLE_DATE_PUBLISHED = "article_date_published"
        private const val ARTICLE_REPORTABLE_LAST_UPDATED = "article_last_updated_date"
        private const val ARTICLE_REPORTABLE_RESSORT = "article_ressort"

        private const val SCREEN_REPORTABLE_CONSENT_TAG = "consent_status"
        /**
         * The %s takes a 1-based segment index from logFirebaseScreenView.
         */
        private const val SCREEN_REPORTABLE_IVW_BASE_TAG = "page_ivw_level_%s"

        private const val NAVIGATION_TYPE_NAME = "navigation_type"
        private const val NAVIGATION_PATH_NAME = "navigation_path"
        private const val NAVIGATION_LEVEL_NAME = "navigation_level"

        private const val NAVIGATION_EVENT = "navigation_click"

        private const val NOTIFICATION_OPT_IN_TYPE = "opt_in_type"
        private const val NOTIFICATION_OPT_IN_LOCATION = "event_location"
        private const val NOTIFICATION_OPT_IN_TYPE_VALUE = "push_notifications"

        /**
         * Used as the event name itself, not as a parameter value, as is the opt-out name below.
         */
        private const val NOTIFICATION_OPT_IN_EVENT = "user_opt_in"
        private const val NOTIFICATION_OPT_OUT_EVENT = "user_opt_out"

        private const val SELECT_CONTENT_EVENT = "select_content"
        private const val SELECT_CONTENT_TYPE_NAME = "content_type"
        private const val SELECT_CONTENT_LIST_NAME = "list_name"
        private const val SELECT_CONTENT_NAME = "content_name"

        private const val NOTIFICATION_CENTRE_LIST_VALUE = "notifications_center"
        /**
         * Sent as list_name for show selections from the A-Z list.
         */
        private const val SENDERS_CONTENT_LIST_VALUE = "sendungen a-z"
        private const val SENDERS_CONTENT_FOOTER_VALUE = "app_footer"

        private const val SWIPEBAR_HOME = "swipebar_home"
        private const val SWIPEBAR_SENDERS = "swipebar_sendungen"
        private const val SWIPEBAR_VIDEO_CENTER = "swipebar_videocenter"

        private const val LINK_CLICK_EVENT = "link_click"
        private const val LINK_CLICK_TYPE = "link_type"
        private const val LINK_CLICK_URL_TYPE = "link_url"

        /**
         * Used as the event name, while the same text also appears as the footer label in
         * reportSendersFooter.
         */
        private const val TVNOW_CLICK_EVENT = "tvnow_link"
        private const val TVNOW_MODULE_TYPE = "tvnow_module"
        private const val TVNOW_FORMAT_TYPE = "tvnow_format"
        //endregion Firebase Event Definitions
    }
    //endregion Private Constants

}

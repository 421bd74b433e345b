/*
 * Turns app state into the fixed string values sent with reporting events: screen-view kind,
 * device kind, link kind, tab and category names, and query-parameter values from campaign links.
 * Each method is a stateless lookup that maps its input onto a constant of the companion object,
 * so callers only read the returned strings and need no call order. Free-text labels are
 * normalised by getFormattedReportingString, which lowercases them and swaps separators for
 * GA_STRING_REPLACEMENT.
 */
package de.elletec.video.reporting

import android.net.Uri

import de.elletec.video.RTLApplication
import de.elletec.video.helper.UriHelper

import java.util.Locale

open class SharedReporting {

    /**
     * A null argument counts as not first, so only an explicit or defaulted true yields
     * INITIAL_SCREEN_VIEW_VALUE.
     */
    fun getScreenViewType(isFirstView: Boolean? = true) : String{
        if (isFirstView == true){
            return INITIAL_SCREEN_VIEW_VALUE
        }
        return SECONDARY_SCREEN_VIEW_VALUE
    }

    fun getDeviceType(): String {
        if (RTLApplication().checkForTablet()) {
            return TABLET_SCREEN_REPORTABLE_VALUE
        }
        return SMARTPHONE_SCREEN_REPORTABLE_VALUE
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the device language, then
     * replaces every "$", "/" and space with the replacement; for example "Top News/Sport" becomes
     * "top_news_sport". A null label returns null.
     */
    fun getFormattedReportingString(label: String?): String? {
        return label?.lowercase(Locale.ROOT)?.replace("[$/ ]".toRegex(), GA_STRING_REPLACEMENT)
    }

    fun getHyperLinkType(link: Uri) : String{
        if (UriHelper.isExternalUrl(link)){
            return TAP_EXTERN_HYPERLINK_ACTION
        }
        return TAP_INTERN_HYPERLINK_ACTION
    }

    /**
     * Takes the first value of the query parameter, already decoded by Uri, or "na" when the link
     * has none; for "?utm_term=a&utm_term=b" the result is "a".
     */
    fun getTvNowParamValue(link: Uri, paramName : String): String {
        return link.getQueryParameters(paramName)?.getOrNull(0) ?: TVNOW_FALLBACK_TERM
    }

    /**
     * Build a reporting tab name, based on the fragment class name.
     * If the fragment is not found in the `when` cases - return null
     */
    fun buildTabReportingName(label : String?) : String?{
        // Matches the label exactly against the tab keys; "HomeFragment" gives "start_logo", while
        // any other label, including null, falls through to the null return.
        when(label) {
            HOME_TAB_NAME -> return String.format(TAP_GENERAL_MENU_PLACEHOLDER, HOME_TAB_REPORTABLE)
            CATEGORIES_TAB_NAME -> return String.format(TAP_GENERAL_MENU_PLACEHOLDER, CATEGORIES_TAB_REPORTABLE)
            VIDEO_CENTRE_TAB_NAME-> return String.format(TAP_GENERAL_MENU_PLACEHOLDER, VIDEO_CENTRE_TAB_REPORTABLE)
            NOTIFICATIONS_TAB_NAME -> return String.format(TAP_GENERAL_MENU_PLACEHOLDER, NOTIFICATIONS_TAB_REPORTABLE)
            SENDERS_TAB_NAME -> return String.format(TAP_GENERAL_MENU_PLACEHOLDER, SENDERS_TAB_REPORTABLE)
        }
        return null
    }

    /**
     * Top categories report "deine_highlights", every other category the third navigation level.
     */
    fun getCategoryReportingLevel(isTopCategory: Boolean) : String{
        if (isTopCategory){
            return TAP_TOP_CATEGORIES_ACTION
        }
        return TERTIARY_NAVIGATION
    }

    /**
     * Named companion, so the constants can be read as SharedReporting.X or
     * SharedReporting.ReportingConstants.X.
     */
    companion object ReportingConstants {
        const val TERTIARY_NAVIGATION = "third_level"
        const val SECONDARY_NAVIGATION = "second_level"
        const val PRIMARY_NAVIGATION = "first_level"

        const val TAP_TOP_CATEGORIES_ACTION = "deine_highlights"

        const val SETTINGS_OPT_IN_EVENT_CATEGORY = "einstellungen_mitteilungen"
        const val ONBOARDING_OPT_IN_EVENT_CATEGORY = "onboarding"
        const val SCREEN_NAME_EXTERNAL_OPEN = "external_open"

        const val NOTIFICATION_CENTRE_EVENT_CATEGORY = "notification_center"
        const val NOTIFICATION_CENTRE_ARTICLE_OPEN = "article_open"

        const val SMARTPHONE_SCREEN_REPORTABLE_VALUE = "Smartphone"
        const val TABLET_SCREEN_REPORTABLE_VALUE = "Tablet"

        const val INITIAL_SCREEN_VIEW_VALUE = "initial_screenview"
        const val SECONDARY_SCREEN_VIEW_VALUE = "secondary_screenview"

        /**
         * This placeholder needs to be replaced for the reportable name of the tab
         * e.g. TAP_GENERAL_MENU_PLACEHOLDER.format(HOME_TAB_REPORTABLE) for the home tab
         */
        const val TAP_GENERAL_MENU_PLACEHOLDER = "%s_logo"

        const val TV_NOW_LINK_CATEGORY = "tvnow_link"
        /**
         * Returned by getTvNowParamValue when the requested query parameter is missing.
         */
        const val TVNOW_FALLBACK_TERM = "na"
        const val TVNOW_CAMPAIGN_KEY = "utm_campaign"
        const val TVNOW_TERM_KEY = "utm_term"

        const val AFFILIATE_LINK_EVENT = "affiliate_click"
        const val AFFILIATE_LINK_TYPE = "affiliate_widget"

        //region Main Navigation Tabs
        private const val HOME_TAB_NAME = "HomeFragment"
        /**
         * Each key is compared in buildTabReportingName and paired with the reportable value that
         * fills TAP_GENERAL_MENU_PLACEHOLDER; if the label passed for a tab stops equalling its
         * key, that method returns null for the tab.
         */
        private const val HOME_TAB_REPORTABLE = "start"

        private const val CATEGORIES_TAB_NAME = "CategoriesFragment"
        private const val CATEGORIES_TAB_REPORTABLE = "kategorien"

        private const val VIDEO_CENTRE_TAB_NAME = "VideoCentreFragment"
        private const val VIDEO_CENTRE_TAB_REPORTABLE = "videos"

        private const val NOTIFICATIONS_TAB_NAME = "NotificationCentreFragment"
        private const val NOTIFICATIONS_TAB_REPORTABLE = "mitteilungen"

        private const val SENDERS_TAB_NAME = "SendersFragment"
        private const val SENDERS_TAB_REPORTABLE = "sendungen"
        /**
         * Public alias of the private senders value, so outside code can use "sendungen" without
         * the tab constants becoming visible.
         */
        const val TAP_SENDERS_CATEGORY = SENDERS_TAB_REPORTABLE
        //endregion

        const val TAP_CATEGORIES_STATIC_PLACEHOLDER = "kategorien_%s"
        const val TAP_SENDERS_HEADER_ACT = "app-header"
        const val TAP_SENDERS_LIST_ACTION = "formatteaser"

        /**
         * Template with one %s argument; formatting it with "privacy" gives "mehr_privacy".
         */
        const val TAP_SETTINGS_STATIC_PLACEHOLDER = "mehr_%s"

        const val TAP_EXTERN_HYPERLINK_ACTION = "extern"
        const val TAP_INTERN_HYPERLINK_ACTION = "intern"

        const val CONSENT_PARAM_TAG = "consent"

        const val TABBAR_NAVIGATION = "tabbar_navigation"


        // region Screen - reportable names
        /**
         * Screen - reportable names
         */
        const val SCREEN_REPORTABLE_CONSENT = "/rtl_portal/consent"
        const val SCREEN_REPORTABLE_SETTINGS = "/rtl_portal/einstellungen"
        const val SCREEN_REPORTABLE_ONBOARDING_PUSH = "/rtl_portal/onboarding/push"
        const val SCREEN_REPORTABLE_NOTIFICATION_CENTRE = "/rtl_portal/mitteilungen"
        const val SCREEN_REPORTABLE_NOTIFICATION_SETTINGS = "/rtl_portal/einstellungen/mitteilungen"
        const val SCREEN_REPORTABLE_VIDEO_CENTRE = "/rtl_portal/videocenter"
        const val SCREEN_REPORTABLE_SENDERS = "/rtl_portal/sendungen/a-z"
        const val SCREEN_REPORTABLE_CATEGORIES = "/rtl_portal/kategorien"
        const val SCREEN_REPORTABLE_PRIVACY_SETTINGS = "/rtl_portal/einstellungen/privacy-center"
        // endregion


        // region Dynamic data recording
        /**
         * Replacement for "$", "/" and " " in reporting strings, see [getFormattedReportingString]
         */
        const val GA_STRING_REPLACEMENT = "_"

        //endregion
    }
}

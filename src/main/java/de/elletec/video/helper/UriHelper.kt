/*
 * Classifies and rewrites URLs for the app's web content. isExternalUrl decides whether a link
 * belongs to the app's own site. buildExtendedUri adds output type, device and INFOnline query
 * parameters to internal links only, taking names and values from Firebase remote config with
 * fixed fallbacks. Other helpers pull a numeric article ID out of article URLs, force https and
 * strip query strings.
 */
package de.elletec.video.helper

import android.net.Uri
import android.util.Patterns
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object UriHelper {
    private fun addNoNavParameter(urlBuilder: Uri.Builder): Uri {
        return urlBuilder.build().replaceOrAddUriParameter(
            "outputType",
            getTrackingQueryParam()
        )
    }

    private fun addDeviceParameter(urlBuilder: Uri.Builder): Uri {
        // The remote value must have the form key=value, and the parts become the parameter name
        // and value, e.g. the fallback device=android gives device and android; a value without
        // '=' makes this[1] throw.
        getDeviceQueryParam().split("=").apply {
            return urlBuilder.build().replaceOrAddUriParameter(
                this[0],
                this[1]
            )
        }
    }

    private fun addInfOnlineParameter(urlBuilder: Uri.Builder): Uri {
        return urlBuilder.build().replaceOrAddUriParameter(
            getInfOnlineParamName(),
            getInfOnlineParamValue()
        )
    }

    private fun getDeviceQueryParam(): String {
        return FirebaseHelper().getFireBaseParamWithFallBack(
            "device_parameter_android",
            "device=android"
        )
    }

    private fun getInfOnlineParamName(): String {
        return FirebaseHelper().getFireBaseParamWithFallBack(
            "infonline_parameter_name",
            "infonline"
        )
    }

    private fun getInfOnlineParamValue():String {
        return FirebaseHelper().getFireBaseParamWithFallBack(
            "infonline_parameter_value",
            "hybrid"
        )
    }

    /**
     * Rebuilds the query in its original order, swapping in newValue where the name equals key and
     * appending key=newValue at the end if it was absent; e.g. ?a=1&outputType=x with key
     * outputType gives ?a=1&outputType=nonav. A name that repeats is kept once, with its first
     * value.
     */
    private fun Uri.replaceOrAddUriParameter(
        key: String,
        newValue: String
    ): Uri {
        val params = queryParameterNames
        val newUri = buildUpon().clearQuery()
        var paramAdded = false
        for (param in params) {
            newUri.appendQueryParameter(
                param,
                if (param == key) newValue else getQueryParameter(
                    param
                )
            )
            if (param == key) paramAdded = true
        }
        if (!paramAdded) newUri.appendQueryParameter(key, newValue)
        return newUri.build()
    }

    fun isExternalUrl(url: Uri?): Boolean{
        if(url == null) return true
        return handleUrlAsExternalLink(url.toString())
    }

    private fun handleUrlAsExternalLink(url: String): Boolean {
        return url.contains("mailto", true) || url.contains(
            "plus.videoapp.example", true
        ) || !url.matches("^(?!.*spiele\\.)(https?://)?www\\.videoapp\\.example([:/?#].*)?".toRegex())
    }

    private fun getTrackingQueryParam(): String {
        return FirebaseHelper().getFireBaseParamWithFallBack(
            "outputType_default",
            "nonav"
        )
    }

    fun shouldHideWebViewHeaders(): Boolean {
        return FirebaseHelper().getFireBaseBoolean("webview_hide_navigation_header")
    }

    fun removeQueryParameters(url: String?): String? {
        // Cuts everything from the first ? onward; a URL without ? passes through unchanged, and
        // null stays null.
        return url?.let { if(it.contains("?", true)) it.removeRange(it.indexOf("?", 0,  true), it.length).toString() else it }
    }

    fun getBaseUrl(url: Uri?): String? {
        return if (url != null) removeQueryParameters(url.toString()) else null
    }

    fun getDefaultUri(): Uri {
        val liveEndPoint = FirebaseRemoteConfig.getInstance().getString("live_endpoint")
        return Uri.parse(liveEndPoint.ifBlank { "https://www.videoapp.example" })
    }

    fun buildExtendedUri(url: Uri): Uri {
        var extendedUri = url.buildUpon()
        // internal links get the output type, device and INFOnline parameters
        if (!isExternalUrl(url)) {
            extendedUri = addNoNavParameter(extendedUri).buildUpon()
            extendedUri = addDeviceParameter(extendedUri).buildUpon()
            extendedUri = addInfOnlineParameter(extendedUri).buildUpon()
        }
        return extendedUri.build()
    }

    fun checkForArticleUrl(url: Uri?): Boolean {
        return if (url != null) {
            if (isExternalUrl(url)) {
                false
            } else {
                url.toString().matches("^\\D*(?:\\d\\D*){6,}".toRegex())
            }
        } else {
            false
        }
    }

    private fun getIdFromArticleUrl(url: String): String? {
        return if(url.matches("\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}".toRegex()))
            null else
                getIdFromUrlIntVariant(url)
    }

    private fun getIdFromUrlUUIDVariant(url: String): String? {
        val regex = "\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}".toRegex()
        return regex.find(url)?.value
    }

    private fun getIdFromUrlIntVariant(url: String): String? {
        return try {
            val startIndex: Int = url.lastIndexOf("-")
            val endIndex: Int = url.lastIndexOf(".")
            // The substring starts at the last '-', so the sign is included: story-1234567.html
            // gives -1234567, then 1234567. A URL missing '-' or '.', or with non-digits between
            // them, raises an exception and yields null.
            val id = Math.abs(url.substring(startIndex, endIndex).toInt())
            id.toString()
        } catch(e: Exception) {
            null
        }
    }

    /**
     * Returns "0" when the URL is null, is not an article URL or yields no ID, and
     * checkArticleIdIsSafe rejects that value.
     */
    fun getValidArticleId(url: String?): String {
        if(url != null) {
            if (checkForArticleUrl(Uri.parse(url))) {
                getIdFromArticleUrl(url)?.let { return it }
            }
        }
        return "0"
    }

    fun checkArticleIdIsSafe(articleId: String?): Boolean {
        return ((articleId != null) && articleId.isNotBlank() && articleId != "0")
    }

    fun createValidUrl(url: String): String {
        return when {
            url.startsWith("https://") -> {
                url
            }
            url.startsWith("http://") -> {
                url.replaceFirst("http", "https")
            }
            url.startsWith("//") -> {
                "https:$url"
            }
            else -> {
                "https://${url}"
            }
        }
    }

    fun isValidUrl(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches()
    }

    fun buildArticleApiPath(basePath: String, articleId: String?): String {
        // A null article ID becomes 0, so base with null gives base/0.
        return String.format("%s/%s", basePath, articleId ?: 0)
    }

    fun isTVNowLink(url: Uri?): Boolean {
        return url?.host?.equals("www.streamapp.example", true) ?: false
    }
}

/*
 * Holds one ad verification entry as a URL, a vendor and a params string.
 */
package tv.spotx.smartclientandroid.lib.dto

data class AdVerification(val url: String, val vendor: String, val params: String)

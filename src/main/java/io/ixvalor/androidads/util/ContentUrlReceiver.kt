package io.ixvalor.androidads.util

/**
 * Receives the URL of the content the ads are shown beside.
 */
interface ContentUrlReceiver {
    fun setContentUrl(url: String)
}

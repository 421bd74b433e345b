/*
 * Reads the device's Android ID off the main thread, stores it and its SHA-256 hex digest in
 * shared fields, then notifies registered listeners. Callbacks arrive on a background thread.
 * Listeners added after retrieval are not called back, so they must read the fields instead.
 */
package io.ixvalor.androidads.util

import android.content.Context
import android.provider.Settings

import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AndroidIdRetriever {

    var androidId = ""
    var androidIdHashed = ""

    internal val listeners = mutableListOf<AndroidIdListener>()

    internal fun getAndroidId(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            androidId = id
            // SHA-256 of the id as lowercase hex
            val digest = MessageDigest.getInstance("SHA-256").digest(id.toByteArray(Charsets.UTF_8))
            // Each of the 32 digest bytes becomes two hex digits, so the result has 64 characters.
            androidIdHashed = digest.joinToString("") { "%02x".format(it) }
            // Iterating a copy lets a listener remove itself during the callback without
            // disturbing the loop.
            listeners.toList().forEach { it.onAndroidIdRetrieved(androidId, androidIdHashed) }
        }
    }

    /**
     * Launches a coroutine that calls getAndroidId, which launches its own, so the work runs two
     * coroutines deep.
     */
    fun execute(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            getAndroidId(context)
        }
    }

    fun removeListener(listener: AndroidIdListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: AndroidIdListener) {
        listeners.add(listener)
    }

    interface AndroidIdListener {
        fun onAndroidIdRetrieved(androidId: String, androidIdHashed: String)
    }

}

// Stand-in for the Chartbeat tracker (not served by any registry): it keeps what it was sent.
package com.chartbeat.androidsdk

import android.content.Context

object Tracker {
    /** Every call as "name:args", oldest first. */
    val events = mutableListOf<String>()
    var isRunning = false
        private set

    fun setupTracker(accountId: String, domain: String, context: Context) {
        isRunning = true
        events.add("setup:$accountId:$domain")
    }

    fun trackView(context: Context, viewId: String, viewTitle: String) = record("view:$viewId:$viewTitle")
    fun setSections(sections: String) = record("sections:$sections")
    fun setAuthors(authors: String) = record("authors:$authors")
    fun userInteracted() = record("interacted")
    fun userLeftView(viewId: String) = record("left:$viewId")

    fun stopTracker() {
        isRunning = false
        events.add("stop")
    }

    private fun record(event: String) {
        if (isRunning) events.add(event)
    }
}

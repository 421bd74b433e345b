/*
 * Wraps the Chartbeat Tracker, which is set up only with the user's consent and then records one
 * view per article and the user leaving it. trackScreenView stores the article's data, so a later
 * resetChartBeat can report leaving that view before it clears the data.
 */
package de.elletec.video.helper

import android.content.Context
import com.chartbeat.androidsdk.Tracker
import de.elletec.video.data.model.article.ChartBeat

/**
 * Chartbeat article tracking. The tracker runs only with the user's Chartbeat consent.
 */
class ChartBeatHelper(private val context: Context) {

    companion object {
        private const val ACCOUNT_ID = "00000"
        private const val DOMAIN = "videoapp.example"
    }

    private var chartBeatData: ChartBeat? = null

    fun setupChartBeat() {
        if (SourcePointVendors.getChartBeatUserConsent()) {
            Tracker.setupTracker(ACCOUNT_ID, DOMAIN, context)
        }
    }

    fun stopChartBeatTracker() = Tracker.stopTracker()

    /**
     * Leaves the current view, if any, and forgets its data.
     */
    fun resetChartBeat() {
        // Null data or a null view id reports nothing.
        userLeftChartBeatView(chartBeatData?.viewId)
        chartBeatData = null
    }

    fun setChartBeatData(data: ChartBeat?) {
        chartBeatData = data
    }

    fun userInteracted() = Tracker.userInteracted()

    fun trackScreenView(data: ChartBeat?) {
        setChartBeatData(data)
        // Data without a view id is still stored but is not tracked.
        val viewId = data?.viewId ?: return
        data.sections?.let { Tracker.setSections(it.joinToString(",")) }
        data.authors?.let { Tracker.setAuthors(it.joinToString(",")) }
        Tracker.trackView(context, viewId, data.title.orEmpty())
    }

    fun userLeftChartBeatView(viewId: String?) {
        viewId?.let { Tracker.userLeftView(it) }
    }
}

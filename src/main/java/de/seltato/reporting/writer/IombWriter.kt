/*
 * Makes the same event choice as the AGOF writer but converts the resulting IOL event into an IOMB
 * event and logs it to the IOMB session. A missing category or comment ends the call after a log
 * line. Under test the event is only written to the local log.
 */
package de.seltato.reporting.writer

import de.infonline.lib.IOLEvent
import de.seltato.reporting.EventHelper
import de.seltato.reporting.IombHelper
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AgofEventReportable
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.interfaces.Reportable
import de.seltato.utils.RTLiLog

class IombWriter : Writer() {
    override fun send(reportable: Reportable) {
        send(reportable, false)
    }

    override fun send(reportable: Reportable, isRefreshed: Boolean) {
        reportable.let {
            it as AgofReportable
            if (it.category == null || it.comment == null) {
                RTLiLog.i(TAG, "agofReportable.getCategory or agofReportable.getComment() have an empty instance")
                return
            }
            // The default is view.appeared; isRefreshed switches to view.refreshed, and an
            // AgofEventReportable's own event replaces either.
            var iolEvent: IOLEvent? = EventHelper.getIOLEventFromString("view.appeared", it.category, it.comment)
            if (isRefreshed) {
                iolEvent = EventHelper.getIOLEventFromString("view.refreshed", it.category, it.comment)
            }
            if (it is AgofEventReportable) {
                iolEvent = it.event
            }
            RTLiLog.i(TAG, "IOMB: [EVENT-TYPE= " + iolEvent + " / CATEGORY= " + it.category + " / COMMENT= " + it.comment + "]")

            if (ReportingManager.getAnalyticsConfig().isUnderTest) {
                return
            }

            // The conversion uses the IOMB config; a null result, or a null session through the
            // safe call, sends nothing.
            val iombEvent = EventHelper.getIOMBEvent(iolEvent, IombHelper.getConfig())
            if (iombEvent != null) {
                IombHelper.getIombSession()?.logEvent(iombEvent)
            }
            return
        }
    }

    companion object {
        private const val TAG = "IombWriter"
    }
}

/*
 * Turns a reportable into an IOL view event and logs it to the current AGOF session. The two send
 * overloads share one path: the single-argument form treats the view as newly appeared. The
 * two-argument form picks the event, writes a log line and, unless analytics runs under test,
 * hands the event on.
 */
package de.seltato.reporting.writer

import de.infonline.lib.IOLEvent
import de.seltato.reporting.AgofHelper
import de.seltato.reporting.EventHelper
import de.seltato.reporting.ReportingManager
import de.seltato.reporting.interfaces.AgofEventReportable
import de.seltato.reporting.interfaces.AgofReportable
import de.seltato.reporting.interfaces.Reportable
import de.seltato.utils.RTLiLog

class AgofWriter : Writer() {
    override fun send(reportable: Reportable) {
        send(reportable, false)
    }

    override fun send(reportable: Reportable, isRefreshed: Boolean) {
        reportable.let {
            // The cast throws ClassCastException for any reportable that is not an AgofReportable.
            it as AgofReportable
            if (it.category == null || it.comment == null) {
                RTLiLog.i(TAG, "agofReportable.getCategory or agofReportable.getComment() have an empty instance")
                return
            }
            var iolEvent: IOLEvent? = EventHelper.getIOLEventFromString("view.appeared", it.category, it.comment)
            if (isRefreshed) {
                iolEvent = EventHelper.getIOLEventFromString("view.refreshed", it.category, it.comment)
            }
            // An explicit event on the reportable wins over both view events built above.
            if (it is AgofEventReportable) {
                iolEvent = it.event
            }
            RTLiLog.i(TAG, "IOL: [EVENT-TYPE= " + iolEvent + " / CATEGORY= " + it.category + " / COMMENT= " + it.comment + "]")

            if (ReportingManager.getAnalyticsConfig().isUnderTest) {
                return
            }
            AgofHelper.getCurrentSessionType().logEvent(iolEvent)
            return
        }
    }

    companion object {
        private const val TAG = "AgofWriter"
    }
}

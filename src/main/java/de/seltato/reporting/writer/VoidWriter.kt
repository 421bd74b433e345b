package de.seltato.reporting.writer

import de.seltato.reporting.interfaces.Reportable

/**
 * Drops every report: used before initialization and while opted out.
 */
class VoidWriter : Writer() {
    override fun send(reportable: Reportable) {
    }

    override fun send(reportable: Reportable, isRefreshed: Boolean) {
    }
}

package de.seltato.reporting.writer

import de.seltato.reporting.interfaces.Reportable

/**
 * Sends reportables to one reporting service.
 */
abstract class Writer {
    abstract fun send(reportable: Reportable)

    /**
     * A refreshed view is sent like a first one, unless the writer tells them apart.
     */
    open fun send(reportable: Reportable, isRefreshed: Boolean) {
        send(reportable)
    }
}

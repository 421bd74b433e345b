package de.seltato.reporting.interfaces

/**
 * Anything that can be handed to ReportingManager.report. The writers pick what they understand by
 * the sub-interface.
 */
interface Reportable

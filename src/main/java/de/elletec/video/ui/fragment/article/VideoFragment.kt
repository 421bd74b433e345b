package de.elletec.video.ui.fragment.article

/**
 * A dash is reported where a value would otherwise be empty.
 */
private const val EMPTY_REPORTING_FALLBACK = "-"

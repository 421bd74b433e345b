/*
 * Holds a category's descriptive fields plus a last-used time and a usage total; every field
 * defaults to null except totalUsage, which starts at 0.
 */
package de.elletec.video.data.database

import org.joda.time.DateTime

data class CategorySummaryView(
    val name: String? = null,
    val section: String? = null,
    val url: String? = null,
    val ivwTag: String? = null,
    val parentName: String? = null,
    val image: String? = null,
    val lastUsedDate: DateTime? = null,
    val totalUsage: Int? = 0
)

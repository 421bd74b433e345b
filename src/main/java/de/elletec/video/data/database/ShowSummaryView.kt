/*
 * Holds one show's name, url, section id and last-used time together with a usage count, mapped to
 * Room column names; every field is nullable.
 */
package de.elletec.video.data.database

import androidx.room.ColumnInfo
import org.joda.time.DateTime

data class ShowSummaryView(
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "url") val url: String? = null,
    @ColumnInfo(name = "section_id") val sectionId: String? = null,
    @ColumnInfo(name = "date_last_used") val lastUsedDate: DateTime? = null,
    @ColumnInfo(name = "count") val UsageCount: Int? = 0,
)

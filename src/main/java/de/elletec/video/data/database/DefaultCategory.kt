/*
 * Room table for starter categories. It has the same descriptive columns as CategoryUsage, but its
 * own defaultCategoryId key and a creation time in place of a last-used time.
 */
package de.elletec.video.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * dateCreated is nullable with no default, so a row built without it is stored with a null
 * timestamp.
 */
@Entity
data class DefaultCategory(

    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "defaultCategoryId") val id: Int = 0,
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "section") val section: String? = null,
    @ColumnInfo(name = "url") val url: String? = null,
    @ColumnInfo(name = "ivwTag") val ivwTag: String? = null,
    @ColumnInfo(name = "parentName") val parentName: String? = null,

    @ColumnInfo(name = "image") val image: String? = null,
    @ColumnInfo(name = "dateCreated") val dateCreated: DateTime? = null
)

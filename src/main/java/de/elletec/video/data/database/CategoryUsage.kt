package de.elletec.video.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * dateLastUsed defaults to when the object is constructed, not when the row is inserted.
 */
@Entity
data class CategoryUsage(

    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "newsUsageId") val id: Int = 0,

    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "section") val section: String? = null,
    @ColumnInfo(name = "url") val url: String? = null,
    @ColumnInfo(name = "ivwTag") val ivwTag: String? = null,
    @ColumnInfo(name = "parentName") val parentName: String? = null,

    @ColumnInfo(name = "image") val image: String? = null,
    @ColumnInfo(name = "dateLastUsed") val dateLastUsed: DateTime = DateTime.now()
)

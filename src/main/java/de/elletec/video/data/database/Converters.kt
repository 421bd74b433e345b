/*
 * Lets Room store Joda DateTime columns as epoch-millisecond Longs and read them back, passing
 * null through unchanged in both directions.
 */
package de.elletec.video.data.database

import androidx.room.TypeConverter
import org.joda.time.DateTime

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): DateTime? {
        // A stored 0 becomes the epoch instant, not null.
        return if (value != null) DateTime(value) else null
    }

    @TypeConverter
    fun dateToTimestamp(date: DateTime?): Long? {
        return if (date != null) date.millis else null
    }
}

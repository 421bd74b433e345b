/*
 * Provides one shared Room database holding the usage and default-category tables, with DateTime
 * columns stored through Converters. getInstance builds it lazily under a lock. Room's callbacks
 * then seed the default categories when the file is first created and trim usage records on every
 * open, each on a background thread. Both callbacks reach the DAO through the cached instance, so
 * they depend on getInstance having stored it first.
 */
package de.elletec.video.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.concurrent.Executors
import org.joda.time.DateTime

@Database(entities = [CategoryUsage::class,DefaultCategory::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)

abstract class NewsRoomDatabase : RoomDatabase() {
    abstract fun localUsageDao(): UsageDao

    companion object {

        /**
         * Volatile makes the write inside the synchronized block visible to threads that read
         * instance without taking the lock.
         */
        @Volatile
        private var instance: NewsRoomDatabase? = null

        /**
         * Passed unchanged to cleanUpLocalUsage on every open; how it is applied is up to that DAO
         * method.
         */
        private const val MIN_SAVED_USAGE_COUNT = 100

        /**
         * The unlocked read is the fast path. The second check inside synchronized stops two
         * threads that both saw null from each building a database.
         */
        fun getInstance(context: Context): NewsRoomDatabase =
            instance ?: synchronized(this) {
                instance ?: getDatabase(context).also { instance = it }
            }

        private fun getDatabase(context: Context): NewsRoomDatabase {

            // build() does not open the file, so onCreate and onOpen only fire on the first real
            // database access, normally after getInstance has assigned instance.
            return Room.databaseBuilder(context, NewsRoomDatabase::class.java, "news_database")
                .addCallback(object : Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)

                        // Seed the freshly created database with the default categories
                        Executors.newSingleThreadExecutor().execute {
                            run {
                                // If instance is still null, the ?. chain skips the insert and the
                                // defaults are never written.
                                instance?.localUsageDao()
                                    ?.insertDefaultCategories(DatabaseHelper.getDefaultCategories(DateTime.now()))
                            }
                        }
                    }

                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)

                        Executors.newSingleThreadExecutor().execute {
                            run {
                                // Runs after every open, including the first, on its own new
                                // single-thread executor, separate from the seeding one.
                                instance?.localUsageDao()?.cleanUpLocalUsage(MIN_SAVED_USAGE_COUNT)
                            }
                        }
                    }
                })
                .build()
        }
    }
}

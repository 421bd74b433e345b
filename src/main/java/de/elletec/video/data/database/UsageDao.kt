/*
 * Room data access for the show_usage and category_usage tables. Inserts replace on conflict, two
 * delete queries prune rarely used entries, and the Flow queries re-emit whenever their tables
 * change. cleanUpLocalUsage runs both deletes inside one transaction, with category rows removed
 * first.
 */
package de.elletec.video.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface UsageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShowUsage(showUsage: ShowUsage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategoryUsage(categoryUsage: CategoryUsage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDefaultCategories(defaultCategories: Array<DefaultCategory>)

    /**
     * Finds names that have at most minSavedUsage rows, then deletes only the three most recently
     * used rows among them. For example, with minSavedUsage 2, if show A has 1 row, B has 2 and C
     * has 5, the three rows of A and B are candidates and the newest three are removed.
     */
    @Query("DELETE FROM show_usage WHERE id IN (" +
            "SELECT id FROM show_usage " +
            "WHERE name IN (SELECT name FROM show_usage " +
                    "GROUP BY name HAVING COUNT(*) <= :minSavedUsage) " +
            "ORDER BY dateLastUsed DESC LIMIT 3" +
            ")")
    fun deleteShowUsage(minSavedUsage: Int)

    /**
     * Unlike the show delete, this has no limit: every row of any text that occurs at most
     * minSavedUsage times is removed.
     */
    @Query("DELETE FROM category_usage WHERE id IN (" +
            "SELECT id FROM category_usage " +
            "WHERE text IN (SELECT text FROM category_usage " +
                    "GROUP BY text HAVING COUNT(*) <= :minSavedUsage)" +
            ")")
    fun deleteCategoryUsage(minSavedUsage: Int)

    @Query("SELECT * FROM show_usage ORDER BY dateLastUsed DESC")
    fun getAllShows(): Flow<List<ShowUsage>>

    @Query("SELECT * FROM category_usage ORDER BY dateLastUsed")
    fun getAllCategories(): Flow<List<CategoryUsage>>

    /**
     * The inner query drops rows with missing fields, a link stored as the text "null", or an
     * empty or "none" image link. It then counts rows per link as usage_count. The outer query
     * keeps links whose count exceeds topCategoryMinUsage and that were either used within 180
     * days or used more than once. Results are newest first, capped at topCategoryLimit. For
     * example, with a minimum of 2, a link used 3 times passes regardless of its age.
     */
    @Transaction
    @Query(
        "SELECT text, section, link, appwizard_slug, parent_name, image_link, last_used_date, MAX(usage_count) as usage_count FROM " +
        "(SELECT *, COUNT(*) as usage_count " +
        "FROM category_usage " +
        "WHERE link IS NOT NULL " +
        "AND link IS NOT \"null\" " +
        "AND image_link IS NOT \"\" " +
        "AND image_link IS NOT NULL " +
        "AND text IS NOT NULL " +
        "AND section IS NOT NULL " +
        "AND image_link IS NOT \"none\" " +
        "AND parent_name IS NOT NULL " +
        "GROUP BY link " +
        "ORDER BY usage_count DESC) AS categoryCount " +
        "GROUP BY link " +
        "HAVING usage_count > :topCategoryMinUsage " +
        "AND (last_used_date > date('now', '-180 day') OR usage_count IS NOT 1) " +
        "ORDER BY last_used_date DESC LIMIT :topCategoryLimit"
    )
    fun getTopCategoriesFilteredByUsage(topCategoryMinUsage: Int, topCategoryLimit: Int): Flow<List<CategorySummaryView>>

    @Transaction
    fun cleanUpLocalUsage(minSavedUsage: Int) {
        this.deleteCategoryUsage(minSavedUsage)
        this.deleteShowUsage(minSavedUsage)
    }
}

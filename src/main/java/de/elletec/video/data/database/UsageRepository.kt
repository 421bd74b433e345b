/*
 * Wraps UsageDao for callers. The read methods pass the DAO's Flows through unchanged. Both insert
 * methods first check user consent through SourcePointVendors and do nothing if consent is
 * missing.
 */
package de.elletec.video.data.database

import de.elletec.video.data.model.CategoryItem
import de.elletec.video.helper.SourcePointVendors
import kotlinx.coroutines.flow.Flow

class UsageRepository(private val usageDao: UsageDao) {
    fun getAllCategories(): Flow<List<CategoryUsage>> = usageDao.getAllCategories()

    fun getTopCategoriesFilteredByUsage(
        topCategoryMinUsage: Int,
        topCategoryLimit: Int
    ): Flow<List<CategorySummaryView>> {
        return usageDao.getTopCategoriesFilteredByUsage(topCategoryMinUsage, topCategoryLimit)
    }

    fun getAllShows(): Flow<List<ShowUsage>> = usageDao.getAllShows()

    /**
     * Maps a CategoryItem onto a new category row. If link is null, Kotlin's toString stores the
     * text "null", which getTopCategoriesFilteredByUsage filters out.
     */
    suspend fun insertCategoryUsage(categoryItem: CategoryItem) {
        if (canSaveToDataBase()) {
            usageDao.insertCategoryUsage(
                CategoryUsage(
                    name = categoryItem.text,
                    section = categoryItem.section,
                    url = categoryItem.link.toString(),
                    ivwTag = categoryItem.ivw,
                    parentName = categoryItem.parentName,
                    image = categoryItem.image
                )
            )
        }
    }

    /**
     * Each call adds a new show_usage row stamped with the current time, so a show's usage grows
     * by one row per call.
     */
    suspend fun insertShowUsage(uri: String?, title: String?, sectionId: String?) {
        if (canSaveToDataBase()) {
            usageDao.insertShowUsage(ShowUsage(name = title, url = uri, sectionId = sectionId))
        }
    }

    /**
     * Consent is read on every insert, so a change applies from the next call onward.
     */
    private fun canSaveToDataBase() = SourcePointVendors.getRtlUserConsent()
}

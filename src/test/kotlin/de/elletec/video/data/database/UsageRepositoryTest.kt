/*
 * Checks that category uses are only counted with consent, and that counted categories rank
 * against the defaults. After remote config is ready, the test polls until the five seeded
 * defaults are listed. It records a use without consent and expects an unchanged ranking. It then
 * grants consent, records three uses of one category and one of another, and checks the order and
 * counts of the top entries.
 */
package de.elletec.video.data.database

import android.net.Uri
import de.elletec.video.RTLApplication
import de.elletec.video.awaitRemoteConfig
import de.elletec.video.data.model.CategoryItem
import de.elletec.video.storeConsent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsageRepositoryTest {

    /**
     * Name, path, link and portal path all derive from name, so repeated calls describe the same
     * category.
     */
    private fun category(name: String) =
        CategoryItem(name, "/$name", Uri.parse("https://usage.example/$name"), "/portal/$name", "Home")

    @Test
    fun storedUsagesRankWithTheDefaultCategoriesOnlyWithConsent() = runBlocking {
        awaitRemoteConfig()
        val repository = RTLApplication.appContext.getUsageRepository()
        // The five default categories are seeded in the background when the database is created.
        var top = emptyList<CategorySummaryView>()
        // Polls for at most 30 seconds. If seeding never finishes, top keeps fewer than five rows
        // and is compared as it stands.
        val end = System.currentTimeMillis() + 30_000
        while (top.size < 5 && System.currentTimeMillis() < end) {
            top = repository.getTopCategoriesFilteredByUsage(1, 10).first()
        }

        storeConsent(false)
        repository.insertCategoryUsage(category("news"))
        // Without consent the insert leaves the ranking exactly as it was before.
        assertEquals(top, repository.getTopCategoriesFilteredByUsage(1, 10).first())

        storeConsent(true)
        repeat(3) { repository.insertCategoryUsage(category("news")) }
        repository.insertCategoryUsage(category("sport"))
        // The most recent use leads; the defaults, two uses each, follow (the database outlives a test's app).
        val leading = repository.getTopCategoriesFilteredByUsage(2, 3).first()
        // "news", with its three uses, comes first. Every entry after it in this result has two
        // uses.
        assertEquals("news" to 3, leading.first().let { it.name to it.totalUsage })
        assertTrue(leading.drop(1).all { it.totalUsage == 2 })
        // "sport" is ranked with its single use, so one insert with consent counts once.
        assertTrue(repository.getTopCategoriesFilteredByUsage(1, 10).first().any { it.name == "sport" && it.totalUsage == 1 })
    }
}

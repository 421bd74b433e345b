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

    private fun category(name: String) =
        CategoryItem(name, "/$name", Uri.parse("https://usage.example/$name"), "/portal/$name", "Home")

    @Test
    fun storedUsagesRankWithTheDefaultCategoriesOnlyWithConsent() = runBlocking {
        awaitRemoteConfig()
        val repository = RTLApplication.appContext.getUsageRepository()
        // The five default categories are seeded in the background when the database is created.
        var top = emptyList<CategorySummaryView>()
        val end = System.currentTimeMillis() + 10_000
        while (top.size < 5 && System.currentTimeMillis() < end) {
            top = repository.getTopCategoriesFilteredByUsage(1, 10).first()
        }

        storeConsent(false)
        repository.insertCategoryUsage(category("news"))
        assertEquals(top, repository.getTopCategoriesFilteredByUsage(1, 10).first())

        storeConsent(true)
        repeat(3) { repository.insertCategoryUsage(category("news")) }
        repository.insertCategoryUsage(category("sport"))
        // Defaults count as two uses each and tie on their date, so they follow by name.
        assertEquals(
            listOf("news" to 3, "Formel 1" to 2, "Nachrichten Home" to 2),
            repository.getTopCategoriesFilteredByUsage(2, 3).first().map { it.name to it.totalUsage }
        )
        assertTrue(repository.getTopCategoriesFilteredByUsage(1, 10).first().any { it.name == "sport" && it.totalUsage == 1 })
    }
}

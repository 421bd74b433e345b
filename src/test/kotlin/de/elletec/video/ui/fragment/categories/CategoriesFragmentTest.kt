/*
 * Checks the category section from a fresh start and how use of a category promotes it into the
 * top categories. Setup routes the app to the server on Wi-Fi, points the probe at its port and
 * stores consent before the main activity launches. Once navigation is downloaded, the bottom bar
 * switches to categories. The test opens the same subcategory twice through the expandable list.
 * find searches the view tree depth-first for the first shown TextView whose text equals the given
 * string.
 */
package de.elletec.video.ui.fragment.categories

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.elletec.video.ContentServer
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.freshStart
import de.elletec.video.idleUntil
import de.elletec.video.launchMain
import de.elletec.video.probeAt
import de.elletec.video.storeConsent
import de.elletec.video.useWifi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesFragmentTest {

    private val server = ContentServer()

    @After
    fun tearDown() = server.close()

    /**
     * Returns null when nothing matches; a TextView inside a hidden ancestor is skipped because
     * isShown also checks ancestors.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aTappedCategoryOpensItsArticlesAndLeadsTheTopCategories() {
        freshStart()
        server.useForApp()
        useWifi()
        probeAt(server.port)
        storeConsent(true)
        val activity = launchMain()
        // Selecting a section is deferred until the activity's static download flag is set.
        idleUntil { RTLAppActivity.navigationDownloaded }
        activity.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.categorySection
        val content = activity.findViewById<View>(R.id.nav_host_container)
        idleUntil { find(content, "Sport") != null }
        // The header shows only when there are top categories: here the five seeded defaults, which
        // the database hands over after the navigation's list.
        idleUntil { activity.findViewById<View>(R.id.topCategoriesHeader).visibility == View.VISIBLE }

        val navController = activity.findNavController(R.id.nav_host_container)
        // A category leads the top categories once it was used more than once.
        repeat(2) {
            // Group index 1 is expanded on every round so the Fußball child row is shown again
            // after returning with back.
            activity.findViewById<android.widget.ExpandableListView>(R.id.expandableNavigation).expandGroup(1)
            idleUntil { find(content, "Fußball") != null }
            find(content, "Fußball")!!.performClick()
            idleUntil { navController.currentDestination?.id == R.id.categoryArticlesFragment }
            // The category's path reaches the articles destination as its section argument.
            assertEquals("/sport/fussball", navController.currentBackStackEntry!!.arguments!!.getString("section"))
            activity.onBackPressedDispatcher.onBackPressed()
        }
        // The search is limited to the top categories list, so a match elsewhere in the content
        // does not count.
        idleUntil { find(activity.findViewById(R.id.top_categories_recyclerview), "Fußball") != null }
    }
}

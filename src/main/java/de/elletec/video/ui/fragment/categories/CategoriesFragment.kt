/*
 * Shows the categories tab from two CategoriesViewModel streams: the category tree fills an
 * expandable list, and the top categories fill a recycler view whose header hides when that list
 * is empty. The state stream drives a loading overlay, and on ERROR it schedules a retry one
 * second later on a main-thread handler that onDestroyView clears. Taps from both lists go through
 * openCategory, which records usage and reports the click before it picks a destination. onResume
 * reports each screen view and marks only the first one for this fragment instance as first.
 */
package de.elletec.video.ui.fragment.categories

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import de.elletec.video.RTLAppActivity
import de.elletec.video.adapter.CategoriesAdapter
import de.elletec.video.adapter.TopCategoriesAdapter
import de.elletec.video.data.model.CategoryItem
import de.elletec.video.databinding.FragmentCategoriesBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.Constants
import de.elletec.video.helper.UriHelper
import de.elletec.video.helper.ViewModelHelper
import de.elletec.video.interfaces.NavigationListener
import de.elletec.video.viewmodels.CategoriesViewModel

/**
 * The categories tab: the category tree of the navigation and the user's most used categories.
 */
class CategoriesFragment : Fragment() {

    companion object {
        /**
         * Delay between an ERROR state and the retry it triggers, so a failing download is asked
         * again about once a second.
         */
        private const val RETRY_DELAY_MS = 1000L
    }

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentCategoriesBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to this fragment and built by a factory, because the view model needs the app-wide
     * usage repository passed in.
     */
    private val viewModel: CategoriesViewModel by viewModels {
        ViewModelHelper.viewModelFactory { CategoriesViewModel(RTLAppActivity.usageRepository) }
    }
    /**
     * Runs retries on the main thread; onDestroyView removes everything still queued on it.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    /**
     * True until the first onResume, so a return to the tab is reported as a repeat view; it stays
     * false while this instance lives, even if its view is recreated.
     */
    private var isFirstScreenView = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityHelper.setupToolBar(activity, "")

        // The overlay shows for every state but DONE, including ERROR. Each ERROR posts one retry,
        // and a retry that fails again posts the next, so it loops at one-second intervals until
        // DONE.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            binding.categoriesLoadingContainer.visibility = if (state == Constants.State.DONE) View.GONE else View.VISIBLE
            // The navigation is not downloaded yet: ask again until it is.
            if (state == Constants.State.ERROR) retryHandler.postDelayed({ viewModel.retry() }, RETRY_DELAY_MS)
        }
        // Each new category list gets a new adapter, which replaces the old one; taps from the
        // tree are reported as not coming from a top category.
        viewModel.getCategories().observe(viewLifecycleOwner) { categories ->
            binding.expandableNavigation.setAdapter(CategoriesAdapter(categories, object : NavigationListener {
                override fun onClicked(categoryItem: CategoryItem) = openCategory(categoryItem, isTopCategory = false)
            }))
        }
        // The header hides for a null or empty list, but the adapter is still set with that list.
        viewModel.topCategoriesList.observe(viewLifecycleOwner) { topCategories ->
            binding.topCategoriesHeader.visibility = if (topCategories.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.topCategoriesRecyclerview.adapter = TopCategoriesAdapter(topCategories) { openCategory(it, isTopCategory = true) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports on every resume, not only on view creation, so coming back from another screen
        // counts as a view.
        RTLAppActivity.reportingHelper.reportCategoriesScreenView(isFirstScreenView)
        isFirstScreenView = false
    }

    override fun onDestroyView() {
        // Drops any retry not yet run, so none fires after the view is gone.
        retryHandler.removeCallbacksAndMessages(null)
        _binding = null
        super.onDestroyView()
    }

    /**
     * A category with a section opens its article list; one without opens its link, outside the
     * app when it is external.
     */
    private fun openCategory(categoryItem: CategoryItem, isTopCategory: Boolean) {
        // Usage and reporting happen before navigation on all three paths, including links that
        // leave the app.
        viewModel.updateCategoryUsage(categoryItem)
        RTLAppActivity.reportingHelper.reportArticles(categoryItem, isTopCategory)
        val section = categoryItem.section
        // For example, section "sport" opens the article list with that section, the text, ivw and
        // the link as a string; a blank section such as "  " counts as none, and then an external
        // link leaves the app while any other link, even a null one, opens the web view.
        when {
            !section.isNullOrBlank() -> findNavController().navigate(
                CategoriesFragmentDirections.actionCategoriesToArticles(
                    section, categoryItem.text, categoryItem.ivw, categoryItem.link?.toString()
                )
            )
            UriHelper.isExternalUrl(categoryItem.link) -> ActivityHelper.handleExternalLink(activity, categoryItem.link)
            else -> findNavController().navigate(
                CategoriesFragmentDirections.actionCategoriesToWebview(categoryItem.link?.toString(), categoryItem.text)
            )
        }
    }
}

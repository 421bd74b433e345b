/*
 * Builds the home tab as a ViewPager2 with a tab strip. Page 0 is a web page and pages 1 to n show
 * one article list per category from HomeCategoriesViewModel. The categories field is state shared
 * by the page adapter, the tab titles and the page-change report, so each new list is stored
 * before the adapter and the tab mediator are rebuilt. An ERROR state schedules a retry one second
 * later on a main-thread handler. The page-change callback is registered when the view is created
 * and unregistered before the binding is cleared.
 */
package de.elletec.video.ui.fragment.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.data.model.NavigationItem
import de.elletec.video.databinding.FragmentHomeBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.Constants
import de.elletec.video.helper.UriHelper
import de.elletec.video.ui.fragment.categories.CategoryArticlesFragment
import de.elletec.video.viewmodels.HomeCategoriesViewModel

/**
 * The home tab: the start web page, then one article list per primary category.
 */
class HomeFragment : Fragment() {

    companion object {
        private const val RETRY_DELAY_MS = 1000L
    }

    /**
     * Supplies the toolbar title, whether the back button shows, and an optional URL for the first
     * page.
     */
    private val args: HomeFragmentArgs by navArgs()
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!
    private val viewModel: HomeCategoriesViewModel by viewModels()
    private val retryHandler = Handler(Looper.getMainLooper())
    /**
     * Pager position p greater than 0 maps to categories[p - 1], because position 0 is taken by
     * the web page.
     */
    private var categories: List<NavigationItem> = emptyList()

    /**
     * Reports the title of the selected page, read through the same mapping the tabs use.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            RTLAppActivity.reportingHelper.reportHomeNavigationSelected(getTabTitle(position))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityHelper.setupToolBar(activity, args.articleTitle, args.displayBackButton)

        // Each ERROR posts one retry, and a retry that fails again posts the next, so it repeats
        // every second until the download succeeds.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            // The navigation is not downloaded yet: ask again until it is.
            if (state == Constants.State.ERROR) retryHandler.postDelayed({ viewModel.retry() }, RETRY_DELAY_MS)
        }
        viewModel.getCategories().observe(viewLifecycleOwner) { homeCategories ->
            categories = homeCategories
            binding.homeViewPager.adapter = HomePagerAdapter()
            TabLayoutMediator(binding.homeTabNavigation, binding.homeViewPager) { tab, position ->
                tab.text = getTabTitle(position)
            }.attach()
        }
        // Registered once per view, on the pager itself, so it survives the adapter being
        // replaced.
        binding.homeViewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDestroyView() {
        retryHandler.removeCallbacksAndMessages(null)
        // Unregistered while the binding is still set, since the getter would throw after it is
        // cleared.
        binding.homeViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        _binding = null
        super.onDestroyView()
    }

    /**
     * With three categories, position 0 gives the tab_home string and position 2 gives
     * categories[1].text; a category without text gives a null title.
     */
    private fun getTabTitle(position: Int): String? =
        if (position == 0) getString(R.string.tab_home) else categories[position - 1].text

    /**
     * The first page is the start web page: the arguments' URL, else the site's home (live_endpoint).
     */
    private inner class HomePagerAdapter : FragmentStateAdapter(this) {
        /**
         * One page more than there are categories, so with an empty list the pager still shows the
         * web page alone.
         */
        override fun getItemCount() = categories.size + 1

        override fun createFragment(position: Int): Fragment =
            if (position == 0) {
                // A URL passed in the arguments takes precedence over the default URI.
                HomeWebViewFragment.newInstance(args.articleUrl ?: UriHelper.getDefaultUri().toString())
            } else {
                // Each category page is built from that category's section and ivw.
                categories[position - 1].let { CategoryArticlesFragment.newInstance(it.section, it.ivw) }
            }
    }
}

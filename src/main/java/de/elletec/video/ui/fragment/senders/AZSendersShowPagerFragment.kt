/*
 * Shows one TV show's sections as tabs over a ViewPager2. The tvShow from the navigation args,
 * followed by its tertiaryNavigation entries, forms one list that is built lazily once and drives
 * the page count, page content, tab titles and reporting. Each page becomes a WebViewFragment for
 * an internal URL, an external-link fragment for any other URL, or an empty layout when there is
 * no URL. Swiping is disabled, so pages change only through tab selection, and the mediator keeps
 * each tab index equal to its page and list index.
 */
package de.elletec.video.ui.fragment.senders

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.ShowHeader
import de.elletec.video.databinding.FragmentAzSendersShowPagerBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.ui.fragment.WebViewFragment

class AZSendersShowPagerFragment : Fragment(R.layout.fragment_az_senders_show_pager) {

    private val binding by viewBinding(FragmentAzSendersShowPagerBinding::bind)
    private val args: AZSendersShowPagerFragmentArgs by navArgs()
    /**
     * Lazy, so the list is built on first use, after navArgs can read the arguments; index i in
     * this list is tab i and page i.
     */
    private val headerNavigation by lazy { combineHeaderData() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityHelper.setupToolBar(activity, args.sectionHeaders?.tvShow?.name, true)
        setupTabBarNavigation()
    }

    /**
     * combineHeaderData
     *
     * fun that combines the needed part of the show navigation data (the tvShow and its tertiaryNavigationData) to fill the viewpager
     * @return list of ShowHeader
     */
    private fun combineHeaderData(): List<ShowHeader> {
        // Example: a tvShow with two tertiary entries gives [tvShow, t1, t2]. With no tvShow, the
        // tertiary list starts at index 0, so index 0 is not always the show itself.
        val navigationList: ArrayList<ShowHeader> = arrayListOf()
        args.sectionHeaders?.tvShow?.let {
            navigationList.add(0, it)
        }
        args.sectionHeaders?.tertiaryNavigation?.let {
            navigationList.addAll(it)
        }

        return navigationList
    }

    /**
     * setupTabBarNavigation
     *
     * fun that sets up the tabLayoutMediator using the FragmentStateAdapter, disables scrolling and user input.
     * The TabBarNavigation and the ViewPager names are bound together
     *
     */
    private fun setupTabBarNavigation() {
        binding.apply {

            val fragmentStateAdapter = ViewStateAdapter(this@AZSendersShowPagerFragment)

            azSendersShowPager.adapter = fragmentStateAdapter
            azSendersShowPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            azSendersShowPager.isUserInputEnabled = false
            // Bold marks the selected tab and normal weight marks a deselected one. The text view
            // is found as the first TextView child of the tab view, and nothing is styled if there
            // is none.
            azSendersShowTabNavigation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    setStyleForTab(tab, Typeface.BOLD)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    setStyleForTab(tab, Typeface.NORMAL)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                fun setStyleForTab(tab: TabLayout.Tab, style: Int) {
                    val tabView: ViewGroup = tab.view
                    val textView = tabView.children.firstOrNull { it is TextView } as? TextView
                    textView?.setTypeface(null, style)
                }
            })
            // attach() runs after the adapter is set on the pager, and each tab's title comes from
            // getTabTitle for its position.
            TabLayoutMediator(azSendersShowTabNavigation, azSendersShowPager) { tab, position ->
                tab.text = fragmentStateAdapter.getTabTitle(position)
            }.attach()

            azSendersShowPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                // Clears article sharing on every page change, then reports the show name together
                // with the selected section's name, looked up in the same list the adapter uses.
                override fun onPageSelected(position: Int) {
                    ActivityHelper.removeArticleSharing(activity)
                    RTLAppActivity.reportingHelper.reportShowNavigationSelected(
                        args.sectionHeaders?.tvShow?.name,
                        headerNavigation[position].name
                    )
                    super.onPageSelected(position)
                }
            })
        }
    }

    inner class ViewStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = headerNavigation.size

        override fun createFragment(position: Int): Fragment {
            // A missing URL produces a plain layout fragment instead of a content page.
            val url = headerNavigation[position].url
                ?: return Fragment(R.layout.fragment_generic_constraint_layout)
            val uri = Uri.parse(url) ?: return Fragment(R.layout.fragment_generic_constraint_layout)
            return when {
                !UriHelper.isExternalUrl(uri) ->
                    WebViewFragment.newInstance(
                        url,
                        args.sectionHeaders?.tvShow?.name,
                        UriHelper.checkForArticleUrl(uri)
                    )
                else -> AZSendersExternalLinkFragment.newInstance(url)
            }
        }

        /**
         * On phones, where checkForTablet is not true (null included), titles are cut to 50
         * characters, while tablets get the full name; for example, a 60-character name shows 50
         * characters on a phone.
         */
        fun getTabTitle(position: Int): String? =
            if (RTLApplication().checkForTablet() != true) headerNavigation[position].name?.take(
                50
            ) else headerNavigation[position].name
    }
}

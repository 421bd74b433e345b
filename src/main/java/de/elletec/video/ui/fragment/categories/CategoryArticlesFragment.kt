/*
 * Shows one section's articles in a RecyclerView, either as a standalone screen built from
 * navigation arguments or as a pager page built by newInstance, which fills the same arguments
 * Bundle that navArgs reads. onViewCreated creates an ArticlesListViewModel for the section, wires
 * swipe-to-refresh and the adapter, then observes the view model's list, state, ad zone and last
 * returned position and feeds each into the adapter. One Handler runs both the network retry loop
 * and the delayed show and hide of the scroll-to-top button, and onStop and onDestroy cancel all
 * three runnables. An EMPTY state redirects to the fallback URL and flags the fragment so a
 * recreated view pops itself instead of showing the empty list again.
 */
package de.elletec.video.ui.fragment.categories

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.ArticlesAdapter
import de.elletec.video.data.model.Article
import de.elletec.video.databinding.FragmentCategoryArticlesBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.helper.Constants
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.NavigationHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.viewmodels.ArticlesListViewModel

class CategoryArticlesFragment : Fragment(R.layout.fragment_category_articles) {

    private val binding: FragmentCategoryArticlesBinding by viewBinding(FragmentCategoryArticlesBinding::bind)

    private lateinit var viewModel: ArticlesListViewModel

    private val args: CategoryArticlesFragmentArgs by navArgs()

    private lateinit var articleAdZoneId: String

    /**
     * Created on first use and shared with the adapter; a swipe refresh resets its ad list before
     * reloading.
     */
    private val ixvaLorHelper: IxvaLorHelper by lazy { IxvaLorHelper(context) }

    private lateinit var articlesAdapter: ArticlesAdapter

    /// Handler for the delayed scroll-to-top and download retry runnables
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    /**
     * The first onResume of a pager page passes true, so that report is made as a first view;
     * later resumes report with isFirstView = false.
     */
    private var isInitialPagerLoadEvent = true

    /**
     * Set before the redirect so that when the user comes back and the view is recreated,
     * onViewCreated pops this screen instead of building it again.
     */
    private var hasNavigatedToFallbackUri = false

    /// Runnable which forces reloading of article data upon recovery from loading error
    private val reTryArticlesDownload = object : Runnable {
        override fun run() {
            // Polls once per second until the network is back, then drops any other queued copies
            // and asks the view model to retry once. Only removeCallBacks stops the polling while
            // offline.
            if (RTLApplication().isNetworkAvailable()) {
                handler.removeCallbacks(this)
                viewModel.retry()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /// Runnable which sets the "scroll to top" Button visibility to VISIBLE
    private val displayScrollToTop = object : Runnable {
        override fun run() {
            // Drops any other queued copies from repeated idle scroll events, then shows the
            // button and schedules it to hide after 5000 ms.
            handler.removeCallbacks(this)
            setScrollToTopVisibility(View.VISIBLE)
            handler.postDelayed(hideScrollToTop, SCROLL_TO_TOP_VISIBILITY_DURATION)
        }
    }

    /// Runnable which sets the "scroll to top" Button visibility to GONE
    private val hideScrollToTop = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            setScrollToTopVisibility(View.GONE)
        }
    }

    /**
     * Falls back to false when there are no arguments, so instances created through navigation
     * count as standalone.
     */
    private val isViewPagerInstance: Boolean get() = arguments?.getBoolean(CREATED_VIA_VIEWPAGER, false) ?: false

    // Tablets load one item more for the initial page
    private val initialLoadSize: Int get() = if (RTLApplication().checkForTablet()) {
        21
    } else {
        20
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns before super.onViewCreated and before any setup, so no observers or adapter are
        // attached to a view that is being left.
        if (hasNavigatedToFallbackUri) {
            findNavController().popBackStack()
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // Pager pages skip the toolbar and report their screen view from onResume instead.
        if (!isViewPagerInstance) {
            // Customize navigation header
            ActivityHelper.setupToolBar(activity, args.title, true)
            reportScreenView()
        }

        // The view model is scoped to this fragment, so the factory runs only when no instance
        // exists yet; a retained view model keeps its original section and page size.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ArticlesListViewModel(args.section, initialLoadSize) as T
            }
        }).get(ArticlesListViewModel::class.java)

        // Configure "Scroll to top" functionality
        binding.scrollToTop.setOnClickListener {
            binding.categoryArticlesRecyclerView.scrollToPosition(0)
            // Hides the button at once and cancels any pending show or hide.
            removeScrollToTop()
        }

        // Invoked once the user has swiped to refresh the section
        binding.swipeRefreshLayout.apply {
            this.setColorSchemeColors(*FormatHelper.swipeRefreshResolvedColors)
            setOnRefreshListener {
                // The spinner is cleared immediately; when offline, the swipe has no other effect.
                this.isRefreshing = false
                if (RTLApplication().isNetworkAvailable()) {
                    reportScreenView(isRefresh = true)
                    ixvaLorHelper.resetAdList()
                    viewModel.reload()
                }
            }
        }

        // Set up the adapter with a click handler to catch navigation events
        initAdapter()

        // Apply LiveData observers
        initialiseObservers()
    }

    override fun onResume() {
        super.onResume()
        if (isViewPagerInstance) {
            reportScreenView(isInitialPagerLoadEvent)
            isInitialPagerLoadEvent = false
        }
    }

    private fun reportScreenView(isRefresh: Boolean = false) {
        args.ivwTag?.let { ivwTag ->
            if (this::articlesAdapter.isInitialized && !isRefresh) {
                RTLAppActivity.reportingHelper.reportArticlesScreenView(ivwTag, isFirstView = false)
            } else {
                RTLAppActivity.reportingHelper.reportArticlesScreenView(ivwTag)
            }
        }
    }

    private fun initAdapter(): RecyclerView {
        this.articlesAdapter = ArticlesAdapter(ixvaLorHelper) { article: Article ->
            handleItemClicked(article)
        }
        return binding.categoryArticlesRecyclerView.apply {
            if (RTLApplication().checkForTablet()) {
                layoutManager = getTabletLayoutManager()
                addItemDecoration(TabletItemOffsetDecoration())
            } else {
                layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            }
            adapter = articlesAdapter
            setHasFixedSize(true)
            // Only standalone screens get the scroll-to-top behaviour; pager pages never show the
            // button.
            if (!isViewPagerInstance) {
                addOnScrollListener(createRecyclerScrollListener())
            }
        }
    }

    private fun getTabletLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireActivity(), TABLET_COLUMN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The header at position 0 and every ad row take both columns; every other
                    // article takes one of the two.
                    return if ((position == 0) || (articlesAdapter.getItemViewType(position) == articlesAdapter.getAdViewType())) {
                        TABLET_COLUMN_COUNT
                    } else {
                        1
                    }
                }
            }
        }
    }

    private fun createRecyclerScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
                super.onScrollStateChanged(view, scrollState)
                // The cast also holds on tablets because GridLayoutManager extends
                // LinearLayoutManager.
                val lim = view.layoutManager as LinearLayoutManager
                val firstPos = lim.findFirstCompletelyVisibleItemPosition()
                // Positions up to 5 count as near the top. A result of -1, when no item is fully
                // visible, also takes this branch. For example, if the first fully visible item is
                // 12 and scrolling has stopped, the button appears after 1000 ms; if the list is
                // dragging or settling, the button is hidden and pending timers are cancelled.
                if (firstPos <= ARTICLES_DISPLAYED) {
                    removeScrollToTop()
                } else if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.postDelayed(displayScrollToTop, SCROLL_TO_TOP_BEFORE_VISIBILITY_DURATION)
                } else {
                    removeScrollToTop()
                }
            }
        }
    }

    private fun initialiseObservers() {
        // Observes changes to the underlying data and provides changes to the adapter
        viewModel.articleList.observe(viewLifecycleOwner) {
            articlesAdapter.submitList(it)
        }

        // Observes the current state and alters the row adapter accordingly
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                // Each ERROR state queues another retry loop. A queued copy removes the others
                // once the network is available.
                Constants.State.EMPTY -> navigateToFallbackUri()
                Constants.State.ERROR -> handler.postDelayed(reTryArticlesDownload, 1000)
                else -> {
                }
            }
            // A null state reaches the adapter as DONE.
            articlesAdapter.setState(state ?: Constants.State.DONE)
        }

        viewModel.getAdZoneId().observe(viewLifecycleOwner) { adZoneId ->
            articleAdZoneId = adZoneId
            articlesAdapter.setAdZoneId(articleAdZoneId)
        }

        viewModel.getLastReturnedArticlePos().observe(viewLifecycleOwner) { lastReturnedArticlePos ->
            if (lastReturnedArticlePos > 0) {
                articlesAdapter.setLastReturnedArticle(lastReturnedArticlePos)
            }
        }
    }

    private fun navigateToFallbackUri() {
        hasNavigatedToFallbackUri = true
        // The Uri is null when fallbackUrl is null or empty. The webview action always receives
        // the raw fallbackUrl and the title.
        NavigationHelper().processUrlNavigation(
            this,
            if (args.fallbackUrl?.isNotEmpty() == true) Uri.parse(args.fallbackUrl) else null,
            CategoryArticlesFragmentDirections.actionArticlesToWebview(args.fallbackUrl, args.title)
        )
    }

    private fun removeScrollToTop() {
        setScrollToTopVisibility(View.GONE)
        handler.removeCallbacks(displayScrollToTop)
        handler.removeCallbacks(hideScrollToTop)
    }

    private fun setScrollToTopVisibility(visibility: Int) {
        // Handler runnables can run after the view is gone; the view is then null and nothing
        // changes.
        view?.let { safeView ->
            safeView.findViewById<AppCompatButton>(R.id.scroll_to_top)?.let {
                it.visibility = visibility
            }
        }
    }

    private fun removeCallBacks() {
        handler.removeCallbacks(reTryArticlesDownload)
        handler.removeCallbacks(displayScrollToTop)
        handler.removeCallbacks(hideScrollToTop)
    }

    private fun handleItemClicked(article: Article?) {
        // Articles with an id open the in-app article destination using the current ad zone.
        // Without an id, only external URLs are opened, and a null article or URL is ignored.
        if ((article?.id) != null) {
            findNavController().navigate(
                CategoryArticlesFragmentDirections.actionGlobalArticlenavigation(
                    articleAdZoneId,
                    args.title,
                    article.id!!,
                    article.url
                )
            )
        } else {
            article?.url?.apply {
                val fallbackUri = Uri.parse(this)
                if (UriHelper.isExternalUrl(fallbackUri)) {
                    ActivityHelper.handleExternalLink(activity, fallbackUri)
                }
            }
        }
    }

    class TabletItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Clears every offset, so grid cells are drawn with no gaps.
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping clears the retry loop and the button timers, so none of them run while the
        // screen is not visible.
        removeCallBacks()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCallBacks()
    }

    companion object {

        private const val CREATED_VIA_VIEWPAGER = "createdViaViewPager"

        private const val SECTION_ID = "section"

        private const val SECTION_TITLE = "title"

        private const val SECTION_IVW_TAG = "ivwTag"

        /**
         * The highest first-visible position at which the scroll-to-top button stays hidden.
         */
        private const val ARTICLES_DISPLAYED = 5

        private const val TABLET_COLUMN_COUNT = 2

        /// The delay in milliseconds before the scroll to top button is shown once scrolling has stopped
        private const val SCROLL_TO_TOP_BEFORE_VISIBILITY_DURATION = 1000L

        /// The duration in milliseconds for which the scroll to top button stays visible.
        private const val SCROLL_TO_TOP_VISIBILITY_DURATION = 5000L

        /**
         * Marks the instance as a pager page with an empty title; the section and tag may be null.
         */
        fun newInstance(section: String?, ivwTag: String?) = CategoryArticlesFragment().apply {
            arguments = Bundle().apply {
                putString(SECTION_ID, section)
                putString(SECTION_IVW_TAG, ivwTag)
                putString(SECTION_TITLE, "")
                putBoolean(CREATED_VIA_VIEWPAGER, true)
            }
        }
    }
}

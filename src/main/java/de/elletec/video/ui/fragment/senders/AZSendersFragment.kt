/*
 * Shows an alphabetical A–Z list of shows, with a row of highlight banners above it and a footer
 * link below it, and opens a show when a row or banner is tapped. The Runnable reTryShowsDownload
 * polls requestShowData on the handler until onShowDataFetchedSuccess sets showDataDownloaded. The
 * next tick then copies sendersData.shows into originalShowList, inserts ad slot entries and
 * builds the RecyclerView, fast scroller and search box. Searching swaps currentShowList between a
 * filtered copy and originalShowList itself. Taps go through handleLinkNavigation, which either
 * opens a link directly or first fetches section headers and sets isWaitingForHeaders so that
 * further taps are ignored meanwhile.
 */
package de.elletec.video.ui.fragment.senders

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.reddit.indicatorfastscroll.FastScrollItemIndicator
import com.reddit.indicatorfastscroll.FastScrollerThumbView
import com.reddit.indicatorfastscroll.FastScrollerView
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.AZSendersAdapter
import de.elletec.video.data.model.AZSendersData
import de.elletec.video.data.model.Show
import de.elletec.video.data.model.ShowNavigationData
import de.elletec.video.databinding.FragmentAzSendersBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.helper.ImageHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.service.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class AZSendersFragment : Fragment(R.layout.fragment_az_senders) {
    /**
     * Uses the creating thread's looper, falling back to the main looper, so the polling Runnable
     * and its checks of showDataDownloaded run on that thread.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    /**
     * Holds the sorted shows plus the inserted ad slot entries, and is mutated in place by
     * rePopulateShowList and insertAdsIntoShows.
     */
    private var originalShowList: MutableList<Show> = mutableListOf()
    private val binding by viewBinding(FragmentAzSendersBinding::bind)
    /**
     * The list the adapter and fast scroller index into; it is either originalShowList itself or a
     * filtered copy of it.
     */
    private var currentShowList: List<Show> = emptyList()
    private val compositeDisposable = CompositeDisposable()
    private val ixvaLorHelper: IxvaLorHelper by lazy { IxvaLorHelper(context) }
    /**
     * MotionLayout progress saved in onStop and reapplied by resetViewState when the view is
     * recreated.
     */
    private var layoutProgress: Float? = 0.0f
    private var sendersData: AZSendersData = AZSendersData(null, null, null)
    private var azAdapter: AZSendersAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var fastScrollerView: FastScrollerView
    private lateinit var fastScrollerThumbView: FastScrollerThumbView
    /**
     * Set only on the main thread by the fetch callbacks, and read by the polling Runnable,
     * onViewCreated and the screen-view report.
     */
    private var showDataDownloaded = false
    /**
     * While true, handleLinkNavigation drops every tap; it is cleared when either navigate method
     * runs and when the view is created again.
     */
    private var isWaitingForHeaders = false

    /**
     * This polls every second until a fetch succeeds. On success it stops itself and builds the
     * list with the ad list reset. If the view is already gone, nothing is built. onStop removes
     * it, and onStart posts it again until the list has been built.
     */
    private val reTryShowsDownload = object : Runnable {
        override fun run() {
            if (showDataDownloaded) {
                handler.removeCallbacks(this)
                view?.let { v ->
                    rePopulateShowList(originalShowList, true)
                    initRecyclerView(v)
                }
            } else {
                if (RTLApplication().isNetworkAvailable()) {
                    requestShowData()
                }
                handler.postDelayed(this, 1_000)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityHelper.setupToolBar(activity, getString(R.string.channels_header))
        // Passes true only while the list has never been fetched for this fragment instance.
        RTLAppActivity.reportingHelper.reportSendersScreenView(!showDataDownloaded)

        // The fragment instance can outlive its view, so a recreated view reuses the downloaded
        // data without resetting the ad list.
        if (showDataDownloaded) {
            rePopulateShowList(originalShowList)
            initRecyclerView(view)
        } else {
            getShowData()
        }

        // Re-enables taps that may have been blocked by a header request still pending when the
        // old view was left.
        isWaitingForHeaders = false
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Runs before super so that the saved MotionLayout progress is set and the search box is
        // emptied only when an earlier view had built the list.
        resetViewState()
        super.onViewStateRestored(savedInstanceState)
    }

    private fun getShowData() {
        handler.post(reTryShowsDownload)
    }

    /**
     * Reads the endpoints from the Firebase config and delivers the result on the main thread;
     * each polling tick without data calls this again, so several requests can be pending at once.
     */
    fun requestShowData() {
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper().ensureFirebaseConfig { firebaseConfig ->
                Service.create(firebaseConfig.getString("navi_base"))
                    .getAZSenders(firebaseConfig.getString("az_sendungen_endpoint"))
                    .subscribeOn(Schedulers.io())
                    .doOnError { Timber.e(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .let { compositeDisposable.add(it.subscribe(::onShowDataFetchedSuccess, ::onShowDataFetchedFailed)) }
            }
        } else {
            // Without network the flag stays false, so the polling Runnable keeps retrying.
            showDataDownloaded = false
        }
    }

    private fun onShowDataFetchedSuccess(azSenders: AZSendersData) {
        (azSenders.shows as MutableList<Show>).run {
            // Sorting by name groups the shows by initial, which insertAdsIntoShows and the fast
            // scroller rely on; null names sort first under sortBy.
            if (size > 1) sortBy { it.name }
        }
        showDataDownloaded = true
        sendersData = azSenders
        // Clearing disposes any other requests still pending from earlier ticks, while the
        // container stays usable for later subscriptions.
        compositeDisposable.clear()
    }

    private fun onShowDataFetchedFailed(throwable: Throwable) {
        Timber.e(throwable)
        // Discards any earlier data, so a later rebuild cannot use a partial result.
        sendersData = AZSendersData(null, null, null)
        showDataDownloaded = false
        compositeDisposable.clear()
    }

    private fun resetViewState() {
        // The RecyclerView is initialized only after a list has been built once, so a first load
        // skips this reset.
        if (::recyclerView.isInitialized) {
            binding.motionLayout.setProgress(layoutProgress ?: 0.0f)
            binding.azSearchText.setText("")
        }
    }

    private fun rePopulateShowList(showList: MutableList<Show>, resetAds: Boolean = false) {
        // Only the polling path passes true; a rebuild from onViewCreated keeps the helper's
        // current ad list.
        if (resetAds) ixvaLorHelper.resetAdList()

        // Clearing first makes the rebuild idempotent, so repeated view creation never duplicates
        // shows or ad slots.
        showList.clear()
        sendersData.shows?.let { showList.addAll(it) }

        insertAdsIntoShows()
    }

    private fun filterShowList(searchString: String) {
        if (searchString.isNotBlank()) {
            // Ad slot entries have no name and a non-blank type, so this check always leaves them
            // out of search results. For example, searching "tag" matches "Tagesschau" or "ALLTAG"
            // in any case.
            currentShowList = originalShowList.filter { show ->
                show.name?.isNotBlank() == true
                        && show.name?.contains(searchString, ignoreCase = true) == true
                        && show.type.isNullOrBlank()
            }
            // Filtering replaces the adapter data with the new copy and jumps back to the top.
            resetAdapterValues()
        } else {
            resetShowList()
        }
    }

    private fun resetShowList() {
        currentShowList = originalShowList
        resetAdapterValues()
    }

    private fun resetAdapterValues() {
        // The adapter is null until initRecyclerView has run, so filtering before the list is
        // built only updates currentShowList.
        azAdapter?.setFilter(currentShowList)
        if (::recyclerView.isInitialized) {
            recyclerView.scrollToPosition(0)
        }
    }

    private fun setUpHeaderAndFooter() {
        val imageWidth = resources.getDimension(R.dimen.az_banner_image_width)
        val imageHeight = resources.getDimension(R.dimen.az_banner_image_height)

        // Removing the old banners first keeps them from being added twice when the list is
        // rebuilt for a new view.
        binding.wrapperShowlogos.removeAllViews()
        sendersData.highlights?.forEach { highlight ->
            val item = AppCompatImageView(RTLApplication.appContext).apply {
                background = ContextCompat.getDrawable(context, R.drawable.sender_highlight_ripple_effect)
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(imageWidth.toInt(), imageHeight.toInt(), HIGHLIGHT_WEIGHT)
                setPadding(HIGHLIGHT_PADDING, 0, HIGHLIGHT_PADDING, 0)

                setOnClickListener {
                    RTLAppActivity.reportingHelper.reportSendersHeader(highlight.name)
                    handleLinkNavigation(Uri.parse(highlight.url), highlight.name, highlight.sectionId)
                }
            }

            binding.wrapperShowlogos.addView(item)
            ImageHelper.loadImageWithFallBack(highlight.image169, item, R.drawable.fallback_placeholder)
        }
        // The footer gets a click listener only when the response contains tvNow data.
        sendersData.tvNow?.let { tvNow ->
            binding.channelsFooterContainer.setOnClickListener {
                RTLAppActivity.reportingHelper.reportSendersFooter()
                ActivityHelper.handleExternalLink(activity, Uri.parse(tvNow.link), false)
            }
        }
    }

    private fun initRecyclerView(view: View) {
        setUpHeaderAndFooter()

        // The adapter starts with originalShowList itself, so the ad slots inserted beforehand
        // appear as rows.
        currentShowList = originalShowList
        recyclerView = view.findViewById(R.id.azShowsRecyclerView)
        fastScrollerView = view.findViewById(R.id.fastscroller)
        fastScrollerThumbView = view.findViewById(R.id.fastscroller_thumb)
        azAdapter = AZSendersAdapter(currentShowList, ixvaLorHelper, ::handleItemClicked)

        recyclerView.run {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            adapter = azAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any scroll state change sends the Done action to the search box so that the
                    // keyboard closes.
                    binding.azSearchText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        // Rows with a blank or null name, which includes the ad slots, return null and get no
        // indicator; every other row shows its first letter in upper case.
        fastScrollerView.setupWithRecyclerView(recyclerView, { pos ->
            val show = currentShowList[pos]
            show.name?.takeIf { it.isNotBlank() }?.let {
                FastScrollItemIndicator.Text(it.substring(0, 1).uppercase())
            }
        })
        fastScrollerThumbView.setupWithFastScroller(fastScrollerView)

        initSearchView()
        // Hiding the loading container is the last step, so it stays visible until the list,
        // scroller and search box are all wired up.
        binding.azLoadingContainer.visibility = View.GONE
    }

    private fun EditText.afterTextChanged(onTextChanged: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Only the after-change callback is forwarded, as the full text of the field.
            override fun afterTextChanged(editable: Editable?) = onTextChanged.invoke(editable.toString())
        })
    }

    private fun initSearchView() {
        binding.azSearchText.afterTextChanged {
            // The focus check keeps programmatic text changes, such as setText("") in
            // resetViewState, from refiltering the list.
            if (binding.azSearchText.hasFocus()) {
                filterShowList(it)
            }
        }

        binding.azSearchText.setSearchTouchListener { searchBox ->
            if (searchBox.text?.isNotBlank() == true) {
                resetShowList()
                searchBox.text?.clear()
            }

            binding.azSearchText.onEditorAction(EditorInfo.IME_ACTION_DONE)
            binding.azSearchText.clearFocus()
        }

        // Gaining focus is turned into a click, so any click handling on the search box also runs
        // when focus arrives another way.
        binding.azSearchText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.azSearchText.performClick()
            }
        }
    }

    private fun handleItemClicked(show: Show?) {
        show?.name?.let { RTLAppActivity.reportingHelper.reportSenderShow(it) }
        // A null show or a show without a URL yields a null Uri, and handleLinkNavigation then
        // returns without acting.
        handleLinkNavigation(show?.url?.let { Uri.parse(it) }, show?.name, show?.sectionId)
    }

    private fun AppCompatEditText.setSearchTouchListener(func: (editText: AppCompatEditText) -> Unit) {
        setOnTouchListener { view: View, event: MotionEvent ->
            // Only a tap on the right compound drawable (clear icon) triggers the action
            val handled = if (event.action == MotionEvent.ACTION_UP && event.rawX >= (this.right - this.compoundDrawables[2].bounds.width())) {
                func(this)
                true
            } else {
                false
            }
            // performClick runs for every touch event this listener receives; returning false for
            // other touches lets the EditText handle them normally.
            view.performClick()
            handled
        }
    }

    private fun handleLinkNavigation(url: Uri?, title: String? = null, sectionId: String? = null) {
        when {
            // Branch order matters: a pending header request blocks all taps before the URL is
            // even checked.
            isWaitingForHeaders -> return
            url == null -> return
            UriHelper.isExternalUrl(url) -> {
                ActivityHelper.handleExternalLink(activity, url)
                return
            }
            // Without a section id there are no headers to fetch, so the show opens as a single
            // article page.
            sectionId.isNullOrEmpty() -> {
                navigateToShowWithoutHeaders(url.toString(), title)
            }
            else -> {
                // The usage record is written on the IO dispatcher, independently of whether the
                // header request below starts or succeeds.
                lifecycleScope.launch(Dispatchers.IO) {
                    Timber.d("Opening show %s (%s) in section %s", url, title, sectionId)
                    RTLAppActivity.usageRepository.insertShowUsage(url.toString(), title, sectionId)
                }
                // When no network is available, getShowHeaders does nothing, so the tap is
                // recorded but no navigation happens.
                getShowHeaders(sectionId, url, title)
            }
        }
    }

    private fun navigateToShowWithoutHeaders(link: String, title: String?) {
        // Passes a fixed section string, the title, an article id derived by UriHelper from the
        // link, and the link itself.
        findNavController().navigate(
            AZSendersFragmentDirections.actionGlobalArticlenavigation(
                "unterhaltung",
                title,
                UriHelper.getValidArticleId(link),
                link
            )
        )
        isWaitingForHeaders = false
    }

    private fun navigateToShowWithHeaders(showHeaders: ShowNavigationData) {
        findNavController().navigate(
            AZSendersFragmentDirections.actionSendersToPager(showHeaders)
        )
        isWaitingForHeaders = false
    }

    private fun getShowHeaders(sectionId: String, link: Uri, title: String?) {
        if (RTLApplication().isNetworkAvailable()) {
            // Set before the request is subscribed, so taps in the meantime are ignored until
            // either navigate method resets it.
            isWaitingForHeaders = true
            FirebaseHelper().ensureFirebaseConfig { firebaseConfig ->
                Service.create(firebaseConfig.getString("navi_base"))
                    .getAZShowNavigation(
                        firebaseConfig.getString("az_show_navi_endpoint"),
                        sectionId
                    )
                    .subscribeOn(Schedulers.io())
                    .doOnError { Timber.e(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .let {
                        compositeDisposable.add(
                            it.subscribe(::navigateToShowWithHeaders) {
                                // If the header request fails, the show still opens, but as a
                                // plain article page with the original link and title.
                                navigateToShowWithoutHeaders(link.toString(), title)
                            }
                        )
                    }
            }
        }
    }

    // Adds ads to the full show list; it is not called when resetting the filter
    private fun insertAdsIntoShows() {
        // Starting the counter at AD_SPACER_COUNT puts the first slot before the first show.
        // Example with sorted initials A, A, B, C, D: slot 1 goes before the first A (counter 1);
        // B raises the counter to 2 and C to 3; D then gets slot 2 and the counter returns to 1.
        // Inserting at index shifts the current show to index + 1, so the next pass reads that
        // show again with the same initial and adds nothing.
        var adSpacerCounter = AD_SPACER_COUNT
        var allocated = 1
        var saveCurrentInitial = ""

        // The list grows with each slot, so the bound is read on every pass.
        var index = -1
        while (++index < originalShowList.size) {
            val currentInitial = originalShowList[index].name?.substring(0, 1)?.uppercase()
            if (saveCurrentInitial != currentInitial) {
                // At most MAX_AD_LIMIT ad slots
                if (adSpacerCounter % AD_SPACER_COUNT == 0 && allocated <= MAX_AD_LIMIT) {
                    createUniqueAdSlot(index, AZSendersAdapter.SenderModules.DEFAULT_BANNER_TYPE.toString(), allocated)
                    adSpacerCounter = 1
                    allocated++
                } else {
                    adSpacerCounter++
                }
            }
            saveCurrentInitial = currentInitial.toString()
        }

        // The large banner always goes at the end of the list
        createUniqueAdSlot(
            position = originalShowList.size,
            adType = AZSendersAdapter.SenderModules.LARGE_BANNER_TYPE.toString(),
            adPos = 10
        )
    }

    private fun createUniqueAdSlot(position: Int, adType: String, adPos: Int) {
        Show(null, null, null, null, null, adType, adPos).run {
            // Entries equal to one already in the list are skipped; rePopulateShowList clears the
            // list before calling this, so each rebuild inserts its slots fresh.
            if (!originalShowList.contains(this)) {
                originalShowList.add(position, this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Polling that onStop removed starts again while the list has never been built; the
        // removal keeps a single loop when onViewCreated has just posted it.
        if (!::recyclerView.isInitialized) {
            handler.removeCallbacks(reTryShowsDownload)
            handler.post(reTryShowsDownload)
        }
    }

    override fun onStop() {
        // Saves the MotionLayout progress so that resetViewState can restore it on the next view.
        layoutProgress = binding.motionLayout.progress
        // Stops polling while the fragment is not visible; onStart posts it again if the list was
        // never built.
        handler.removeCallbacks(reTryShowsDownload)
        super.onStop()
    }

    override fun onDestroy() {
        // Disposes pending show and header requests so their callbacks no longer run.
        compositeDisposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Counts only the per-letter banner slots, numbered 1 to 4; the closing large banner is
         * added separately with position 10.
         */
        private const val MAX_AD_LIMIT = 4
        /**
         * A new slot is placed at every third change of initial, counted from the last slot.
         */
        private const val AD_SPACER_COUNT = 3
        private const val HIGHLIGHT_WEIGHT: Float = 1.0f
        /**
         * Passed directly to setPadding, so the value is in pixels.
         */
        private const val HIGHLIGHT_PADDING = 16
    }
}

/*
 * Shows one article as a list of sections loaded from a remote service, and hosts a single video
 * player that moves between an inline slot, two floating slots and a fullscreen container. Loading
 * starts in initArticle through requestArticleData. A successful response passes through
 * onArticleDataFetchedSuccess into buildArticle and initRecyclerView. A failure or an unsafe id
 * goes through setupNonNativeArticleHandling to a webview destination. The adapter reports clicks
 * back through the listener from createInterfaces, which calls initialisePlayerContainers before
 * playSelectedVideo so that activePlayerParent and the scroll listener are ready. Article data
 * lives on the fragment rather than on the view, so a recreated view can reuse it, while
 * compositeDisposable and handler hold pending network and retry work that the lifecycle callbacks
 * cancel.
 */
package de.elletec.video.ui.fragment.article

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.cyletra.vp2gen.model.meta.TrackingInfo
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.ArticleSectionAdapter
import de.elletec.video.data.model.article.ActiveVideoPlayList
import de.elletec.video.data.model.article.ArticleData
import de.elletec.video.data.model.article.ArticleHeader
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.article.ConvertedArticleData
import de.elletec.video.data.model.article.VideoPlayerData
import de.elletec.video.databinding.FragmentArticleBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.helper.ArticleHelper
import de.elletec.video.helper.CleverPushHelper
import de.elletec.video.helper.FirebaseHelper
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.NavigationHelper
import de.elletec.video.helper.ScreenHelper
import de.elletec.video.helper.UriHelper
import de.elletec.video.helper.VideoFragmentHelper
import de.elletec.video.interfaces.ArticleVideoCentreListeners
import de.elletec.video.service.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ArticleFragment : Fragment(R.layout.fragment_article) {

    private val args: ArticleFragmentArgs by navArgs()
    /**
     * Uses the looper of the creating thread, or the main looper if that thread has none; it only
     * carries the delayed retry runnable, which onPause and onStop remove.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val compositeDisposable = CompositeDisposable()
    private val binding by viewBinding(FragmentArticleBinding::bind)
    /**
     * Lazy, so the helper is built on first use, by which time the fragment is normally attached
     * and context is non-null; at construction time a fragment's context is still null.
     */
    private val ixvaLorHelper by lazy { IxvaLorHelper(context) }
    /**
     * Both the adapter and videoFragmentHelper receive this same listener instance, so clicks and
     * player callbacks reach the same fragment state.
     */
    private val articleInterfaces by lazy { createInterfaces() }
    private val videoFragmentHelper by lazy {
        VideoFragmentHelper(childFragmentManager, articleInterfaces)
    }
    /**
     * Flipped by setPlayerScreenMode and reset to false whenever a new video or playlist is
     * chosen; the back callback reads it to leave fullscreen instead of leaving the screen.
     */
    private var isActivePlayerFullscreen: Boolean = false
    /**
     * Copied into each VideoPlayerData as playWithAds; setVideoAdStatus flips it, a null value
     * stays null, and a refresh sets it back to true.
     */
    private var playAdsInVideo: Boolean? = true
    /**
     * Kept across view recreation, so initArticle can rebuild the list without a new request; it
     * is assigned only together with articleHeader.
     */
    private var articleData: List<ConvertedArticleData>? = null
    private var articlesSectionAdapter: ArticleSectionAdapter? = null
    /**
     * One container is created and reused: resetPlayerViews empties it and detaches it from its
     * parent but keeps the reference for the next video.
     */
    private var videoPlayerContainer: FrameLayout? = null
    private var articleHeader: ArticleHeader? = null
    /**
     * Set once navigation to the webview has begun; onViewCreated checks it so that a view created
     * again for this fragment pops itself at once.
     */
    private var articleHandledAsNonNative = false
    /**
     * Checked by the retry runnable so it stops once a response has been stored.
     */
    private var articleDownloaded = false
    private var adZoneId: String? = null
    private var articleIvwTag: String? = null
    private var articleScreenName: String? = null
    private var articleRessortTag: String? = null
    /**
     * Only one scroll listener is registered at a time; initialisePlayerContainers removes the
     * previous one before adding a new one.
     */
    private var articleScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Holds either the inline slot of the selected video or floatingPlayerTop or
     * floatingPlayerBottom; the scroll listener compares against it so the player moves only when
     * its place actually changes.
     */
    private var activePlayerParent: ConstraintLayout? = null

    /**
     * While offline, requestArticleData calls handleNoNetConnectivity, which posts this runnable
     * again after 1000 ms, so the download is retried once a second until the network returns or
     * the fragment pauses.
     */
    private val reTryArticleDownload = object : Runnable {
        override fun run() {
            if (articleDownloaded) {
                handler.removeCallbacks(this)
            } else {
                requestArticleData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fragment that has already handed its article to the webview ends tracking and leaves
        // the back stack instead of showing an empty article.
        if (articleHandledAsNonNative) {
            handleChartBeatTracking(false)
            findNavController().popBackStack() // Stop processing this fragment
        } else {
            super.onViewCreated(view, savedInstanceState)
            ActivityHelper.setupToolBar(activity, args.articleTitle, true)
            //Bring back from the fullscreen view on back press
            val onBackPressedDispatcher: OnBackPressedDispatcher = requireActivity().onBackPressedDispatcher
            // Tied to viewLifecycleOwner, so the callback goes away with the view; in fullscreen,
            // back only restores the previous player mode.
            onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isActivePlayerFullscreen) {
                        setPlayerScreenMode()
                    } else {
                        handleChartBeatTracking(false)
                        findNavController().popBackStack()
                    }
                }
            })
            binding.apply {
                // Tells the tracker about the interaction, then forwards the event to the view's
                // own onTouchEvent so scrolling still works and its result is returned.
                articleRecyclerView.setOnTouchListener { touchedView, event ->
                    RTLAppActivity.chartBeatTracker.userInteracted()
                    touchedView.performClick()
                    touchedView.onTouchEvent(event)
                }
                articleRefresh.apply {
                    setColorSchemeColors(*FormatHelper.swipeRefreshResolvedColors)
                    setOnRefreshListener {
                        // The swipe spinner is hidden at once and articleLoadingContainer shows
                        // progress instead; when offline, a refresh does nothing else.
                        isRefreshing = false
                        if (RTLApplication().isNetworkAvailable()) {
                            articleLoadingContainer.visibility = View.VISIBLE
                            playAdsInVideo = true
                            // Pending requests, ads and the player are cleared before fetching
                            // again, so old responses and players cannot mix with the new article.
                            cleanUpArticleElements()
                            requestArticleData()
                        }
                    }
                }
                initArticle()
            }
        }
    }

    private fun initArticle() {
        //Cleanup before creating the articles
        resetPlayerViews()
        // No stored data triggers a fetch; stored data rebuilds from cache and reports a repeat
        // view with isFirstView false.
        when {
            articleData.isNullOrEmpty() -> requestArticleData()

            articleHeader != null -> {
                articleReporting(false)
                buildArticle()
            }
        }
    }

    private fun requestArticleData() {
        if (RTLApplication().isNetworkAvailable()) {
            // An id that fails this check skips the API and goes straight to fallback handling
            // with a null throwable.
            if (UriHelper.checkArticleIdIsSafe(args.articleid)) {
                // Base URL and endpoint path come from remote config; the request runs on the io
                // scheduler and its result is delivered on the main thread.
                FirebaseHelper().ensureFirebaseConfig { remoteConfig ->
                    Service.create(
                        remoteConfig.getString(
                            "navi_base"
                        )
                    ).getArticle(
                        UriHelper.buildArticleApiPath(
                            (remoteConfig.getString(
                                "article_endpoint"
                            )), args.articleid
                        )
                    )
                        .subscribeOn(Schedulers.io())
                        .doOnError { Timber.e(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { articleDataDownloaded: ArticleData -> onArticleDataFetchedSuccess(articleDataDownloaded) },
                            { throwable: Throwable -> setupNonNativeArticleHandling(throwable) } //Handle the failure case, call the final page and check if it is supported or non-native
                        ).let {
                            // Tracked so cleanUpArticleElements, the success path and the
                            // non-native path can cancel or drop it.
                            compositeDisposable.add(it)
                        }
                }
            } else {
                setupNonNativeArticleHandling(null)
            }
        } else {
            handleNoNetConnectivity()
        }
    }

    /**
     * Resolves the fallback URL through the redirect endpoint: on success it opens targetUrl, and
     * on error it opens the original URL; when offline nothing happens and no retry is posted.
     */
    private fun getNonNativeFinalTargetUrl(articleUrl: String) {
        if (RTLApplication().isNetworkAvailable()) {
            FirebaseHelper().ensureFirebaseConfig { remoteConfig ->
                Service.create(
                    remoteConfig.getString(
                        "navi_base"
                    )
                )
                    .getArticleRedirect(
                        remoteConfig.getString(
                            "article_redirect_endpoint"
                        ),
                        articleUrl
                    )
                    .subscribeOn(Schedulers.io())
                    .doOnError { Timber.e(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { targetReference -> handleArticleAsNonNative(Uri.parse(targetReference.targetUrl)) },
                        { handleArticleAsNonNative(Uri.parse(articleUrl)) } //In case of error pass on the article url to webview handler
                    ).let {
                        compositeDisposable.add(it)
                    }
            }
        }
    }

    private fun buildArticle() = binding.apply {
        // Does nothing until a header exists; sharing prefers the caller's fallbackUrl and
        // otherwise uses the header's articleUrl.
        articleHeader?.let { header ->
            val shareableUrl = args.fallbackUrl
                ?: header.articleUrl //Use the shareable url from previous page if it's available
            ActivityHelper.setUpArticleSharing(activity, shareableUrl) // Share the detail article
            articleLoadingContainer.visibility = View.GONE
            initRecyclerView()
        }
    }

    /**
     * The direction reopens ArticleFragment for the linked URL, with the URL as both the id source
     * and fallbackUrl, and uses the downloaded ad zone if there is one, otherwise the argument.
     */
    private fun handleLinkClicked(url: String, shouldReportClick: Boolean = false) {
        //Report the hyperlink click if requested
        if (shouldReportClick) {
            RTLAppActivity.reportingHelper.reportHyperLinkClicked(Uri.parse(url))
        }
        // Tracking for this article is stopped before any navigation begins.
        handleChartBeatTracking(false)
        NavigationHelper().processUrlNavigation(
            this, url.toUri(),
            direction = ArticleFragmentDirections.actionArticleFragmentSelf(
                adZoneId ?: args.articleadzoneid,
                args.articleTitle,
                UriHelper.getValidArticleId(url),
                url
            )
        )
    }

    /**
     * A null URI only clears disposables; an invalid URL shows a toast and stays on this page; a
     * valid one sets articleHandledAsNonNative and then opens the webview.
     */
    private fun handleArticleAsNonNative(uri: Uri?) {
        uri?.let {
            if (!UriHelper.isValidUrl(it.toString())) {
                ActivityHelper.displayBrokenUrlToast(requireContext())
            } else {
                articleHandledAsNonNative = true
                handleChartBeatTracking(false)
                NavigationHelper().processUrlNavigation(
                    this, uri,
                    direction = ArticleFragmentDirections.actionGlobalArticleFragmentToWebview(
                        uri.toString(),
                        args.articleTitle
                    )
                )
            }
        }
        // Runs on every path, dropping any request still pending.
        compositeDisposable.clear()
    }

    private fun initRecyclerView() = binding.apply {
        // Setup the recycler view
        articleData?.let {
            // A new adapter is created on every build; the ad zone is passed after construction.
            articlesSectionAdapter =
                ArticleSectionAdapter(it, articleInterfaces, ixvaLorHelper).apply {
                    setAdZoneId(this@ArticleFragment.adZoneId)
                }
            articleRecyclerView.apply {
                layoutManager =
                    LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                adapter = articlesSectionAdapter
                setHasFixedSize(true)
                // Keeps up to 20 off-screen item views before recycling them, so sections that
                // have just scrolled out of view are not rebound when they return.
                setItemViewCacheSize(20)
            }
        }

    }

    //Removes the video fragment and detaches the player container
    fun resetPlayerViews() {
        // The video fragment is removed first; the container is then emptied and detached, because
        // Android does not allow a view that still has a parent to be added to another one.
        videoFragmentHelper.removeVideoContainerFragment()
        videoPlayerContainer?.run {
            if (childCount > 0) {
                removeAllViews()
            }
            parent?.let { containerParent ->
                (containerParent as ViewGroup).removeView(this)
            }
        }
    }


    private fun handleNoNetConnectivity() {
        // Drops pending requests and schedules one retry in 1000 ms.
        compositeDisposable.clear()
        handler.postDelayed(reTryArticleDownload, 1000)
    }

    private fun onArticleDataFetchedSuccess(articleDataDownloaded: ArticleData) {
        // If conversion or header extraction returns null, nothing is stored, articleDownloaded
        // stays false and no list is built; disposables are still cleared.
        ArticleHelper.convertArticleDataModel(articleDataDownloaded)?.let { convertedData ->
            ArticleHelper.getArticleHeader(convertedData)?.run {
                articleData = convertedData
                articleDownloaded = true
                articleHeader = this
                // The ad zone from the response takes priority over the navigation argument, and a
                // missing ivw tag becomes FALLBACK_IVW_TAG.
                adZoneId = advertising?.emsAdzone ?: args.articleadzoneid
                articleIvwTag = tracking?.ivw ?: FALLBACK_IVW_TAG
                articleScreenName = tracking?.googleAnalytics?.screenName
                articleRessortTag = tracking?.ressort?.label
                articleReporting(true)
                // A response that arrives after the view is gone is kept; initArticle builds it
                // when the view comes back.
                if (view != null) buildArticle()
            }
        }
        compositeDisposable.clear()
    }

    private fun setupNonNativeArticleHandling(throwable: Throwable?) {
        // Without fallbackUrl nothing happens and the loading container stays visible; external
        // URLs go straight to the webview, and others are first resolved through the redirect
        // endpoint.
        args.fallbackUrl?.let {
            val uri = it.toUri()
            if (UriHelper.isExternalUrl(uri)) handleArticleAsNonNative(uri) else getNonNativeFinalTargetUrl(
                it
            )
        }
    }

    /**
     * A screen view is always reported, but the extra first-view tracking runs only for a fresh
     * download, not for a rebuild from cached data.
     */
    private fun articleReporting(isFirstView: Boolean) {
        articleHeader?.let {
            RTLAppActivity.reportingHelper.reportArticleScreenView(it, isFirstView)
            if (isFirstView) {
                CleverPushHelper.trackArticleView(
                    requireContext(),
                    UriHelper.removeQueryParameters(args.fallbackUrl),
                    it.tracking
                )
                handleChartBeatTracking(true)
            }

        }
    }

    /**
     * Both branches are null-safe: before the header is loaded they pass null chartbeat data or a
     * null viewId.
     */
    private fun handleChartBeatTracking(isStartEvent:Boolean){
        if(isStartEvent){
            RTLAppActivity.chartBeatTracker.trackScreenView(articleHeader?.tracking?.chartbeat)
        } else{
            RTLAppActivity.chartBeatTracker.userLeftChartBeatView(
                articleHeader?.tracking?.chartbeat?.viewId
            )
        }
    }

    /**
     * Returns null when there is no video or no activePlayerParent; otherwise it builds
     * VideoPlayerData from the article's tracking values and hands it to videoFragmentHelper along
     * with the same container.
     */
    private fun playSelectedVideo(
        articleVideo: ArticleVideo?,
        videoStartType: Int? = null,
        playList: ActiveVideoPlayList? = null
    ): VideoPlayerData? {
        binding.apply {
            resetPlayerViews()
            // Checked after the reset, so a null video still tears down the current player.
            articleVideo ?: return null
            activePlayerParent?.run {
                // The current screen mode is applied to the container before the new video
                // fragment is created in it.
                videoFragmentHelper.setPlayerScreenMode(
                    activity,
                    isActivePlayerFullscreen,
                    articleFullScreenContainer,
                    this, //Floating parent container
                    videoPlayerContainer
                )
                return VideoPlayerData().apply {
                    this.articleVideo = articleVideo
                    this.videoIvwTag = articleIvwTag
                    this.analyticsScreenName = articleScreenName
                    this.ressortTag = articleRessortTag
                    this.playWithAds = playAdsInVideo
                    this.videoStartType = videoStartType
                    this.playList = playList
                }.also {
                    videoFragmentHelper.createVideoContainerFragment(
                        it,
                        videoPlayerContainer
                    )
                }
            }
            return null
        }

    }

    //Make sure the articles are cleaned up properly
    private fun cleanUpArticleElements() {
        compositeDisposable.clear()
        ixvaLorHelper.resetAdList()
        resetPlayerViews()
    }

    override fun onPause() {
        super.onPause()
        // Pending retries are cancelled when the fragment is paused; they are not posted again on
        // resume.
        handler.removeCallbacks(reTryArticleDownload)
    }

    override fun onResume() {
        super.onResume()
        // Tracking starts on every resume, including the first one; a fresh download also starts
        // it through articleReporting.
        handleChartBeatTracking(true)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(reTryArticleDownload)
    }

    override fun onDestroy() {
        // Clears disposables, ads and the player here rather than on view destruction, because the
        // data and requests belong to the fragment.
        cleanUpArticleElements()
        super.onDestroy()
    }

    /**
     * One listener is created per inline video slot, and it moves the player according to how much
     * of that slot is visible.
     */
    private fun createRecyclerScrollListener(parentContainer: ConstraintLayout, videoLayout: FrameLayout): RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // findContainingItemView returns null when the slot is not inside an attached item
                // view, and the listener then returns early.
                with(recyclerView.layoutManager as? LinearLayoutManager?) {
                    //Only process for the recycler view items that are shown on the screen
                    this?.findContainingItemView(parentContainer) ?: return
                    //Only change on condition change
                    if (ScreenHelper.getVisibleHeightPercentage(parentContainer) <= MIN_VIDEO_PLAYER_VISIBILITY) {
                        if (activePlayerParent == parentContainer) {
                            // A positive dy, meaning the list is moving toward later items, sends
                            // the player to the top floating slot; otherwise it goes to the bottom
                            // one.
                            val destinationContainer: ConstraintLayout = if (dy > 0) binding.floatingPlayerTop
                            else binding.floatingPlayerBottom
                            videoFragmentHelper.setPlayerToFloatingOrInline(destinationContainer,
                                videoLayout,
                                binding.floatingPlayerGuideline,
                                ResourcesCompat.getFloat(
                                    destinationContainer.context.resources,
                                    R.dimen.floating_player_guideline_percentage
                                ))
                            // Recorded so that further scrolling below the threshold does not move
                            // the player again.
                            activePlayerParent = destinationContainer
                        }
                    } else if (activePlayerParent != parentContainer) {
                        activePlayerParent = parentContainer
                        videoFragmentHelper.setPlayerToFloatingOrInline(parentContainer,
                            videoLayout,
                            binding.floatingPlayerGuideline,
                            1F)
                    }
                }
            }
        }

    private fun initialisePlayerContainers(parentLayout: ConstraintLayout) {
        binding.apply {
            // This must run before playSelectedVideo, which returns null while activePlayerParent
            // is unset.
            activePlayerParent = parentLayout // Store the selected layout for floating in the future
            videoPlayerContainer =
                videoPlayerContainer ?: generatePlayerContainer() //Create new player container
            videoPlayerContainer?.let { playerContainer ->
                articleScrollListener?.run {
                    articleRecyclerView.removeOnScrollListener(
                        this
                    )
                }
                createRecyclerScrollListener(parentLayout, playerContainer).apply {
                    articleRecyclerView.addOnScrollListener(this)
                    articleScrollListener = this
                }
            }
        }
    }

    /**
     * The also block assigns the FrameLayout's own id, not one on the layout params.
     */
    private fun generatePlayerContainer(): FrameLayout = FrameLayout(requireContext()).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        ).also { id = ViewCompat.generateViewId() }
    }

    private fun setPlayerScreenMode() = binding.apply {
        // The flag flips even when activePlayerParent is null, in which case no view is moved.
        isActivePlayerFullscreen = !isActivePlayerFullscreen
        activePlayerParent?.let {
            videoFragmentHelper.setPlayerScreenMode(
                activity,
                isActivePlayerFullscreen,
                articleFullScreenContainer,
                it, //Floating parent container
                videoPlayerContainer
            )
        }
    }

    private fun createInterfaces(): ArticleVideoCentreListeners =
        object : ArticleVideoCentreListeners {
            override fun userClickedOnArticleLink(link: String?, isAffiliateLink:Boolean, shouldTrackAffiliateLink:Boolean) {
                link?.let {
                    if(shouldTrackAffiliateLink){
                        // Affiliate tracking is separate; the ordinary hyperlink report is
                        // requested only for non-affiliate links.
                        RTLAppActivity.reportingHelper.reportAffiliateLinkClicked(link.toUri())
                    }
                    handleLinkClicked(it, !isAffiliateLink)
                }
            }

            override fun userClickedOnArticleVideo(
                video: ArticleVideo?,
                videoLayout: ConstraintLayout?
            ) {
                video?.let {
                    // A newly selected video always starts out of fullscreen.
                    isActivePlayerFullscreen = false
                    videoLayout?.run {
                        initialisePlayerContainers(this)
                        playSelectedVideo(it, TrackingInfo.StartType.USER.value)
                    }
                }
            }

            // Plays the entry at startPosition; an index out of range gives null, so
            // playSelectedVideo only tears down the current player.
            override fun userClickedOnArticleVideoPlaylistItem(playList: ActiveVideoPlayList?) {
                playList?.let {
                    isActivePlayerFullscreen = false
                    it.run {
                        parentContainer?.let { layout ->
                            initialisePlayerContainers(layout)
                            playSelectedVideo(
                                videos?.getOrNull(startPosition),
                                TrackingInfo.StartType.PLAYLIST.value,
                                playList
                            )
                        }
                    }

                }
            }

            // Auto-advance uses currentPosition and reuses the existing containers and scroll
            // listener without reinitialising them.
            override fun playNextVideoPlayList(playList: ActiveVideoPlayList?) {
                playList?.run {
                    parentContainer?.let {
                        playSelectedVideo(
                            videos?.getOrNull(currentPosition),
                            TrackingInfo.StartType.AUTO.value,
                            playList
                        )
                    }
                }
            }

            override fun removeVideoPlayerInstance(videoPlayedToEnd: Boolean?) {
                binding.apply {
                    // Hides fullscreen, exits the activity's fullscreen mode and removes the
                    // player whatever videoPlayedToEnd says.
                    articleFullScreenContainer.visibility = View.GONE
                    ActivityHelper.exitFullScreen(activity)
                    resetPlayerViews()
                }
            }

            override fun userClickedOnVideoPlayerScreenMode() {
                setPlayerScreenMode()
            }

            override fun setVideoAdStatus() {
                playAdsInVideo = playAdsInVideo?.run { !this }
            }

        }

    companion object {
        /**
         * Compared against ScreenHelper.getVisibleHeightPercentage; a slot at or below 50%
         * visibility counts as hidden.
         */
        const val MIN_VIDEO_PLAYER_VISIBILITY = 50.0 // Value in percentage
        const val FALLBACK_IVW_TAG = "undefined"
    }
}

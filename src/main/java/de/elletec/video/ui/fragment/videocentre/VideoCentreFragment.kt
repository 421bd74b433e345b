/*
 * Shows a video centre screen with one swipeable tab per category and a preview area that plays
 * the visible category's chosen video in an embedded player fragment. When categories arrive from
 * `categoriesViewModel`, the listeners on `sharedViewModel`, the pager and tabs, and the player
 * are all rebuilt. After that, chosen playlists and per-category defaults from `sharedViewModel`
 * decide what gets previewed and played. `VideoFragmentHelper` adds and removes the player and
 * switches it between windowed and fullscreen containers. Its callbacks either advance through
 * `currentPlayList` or stop playback, and a counter turns ads on for one video in every four.
 */
package de.elletec.video.ui.fragment.videocentre

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.cyletra.vp2gen.model.meta.TrackingInfo
import de.elletec.video.R
import de.elletec.video.RTLAppActivity
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.article.VideoPlayerData
import de.elletec.video.data.model.videocentre.VideoCentreCategories
import de.elletec.video.data.model.videocentre.VideoCentrePlayList
import de.elletec.video.databinding.FragmentVideoCentreBinding
import de.elletec.video.helper.ActivityHelper
import de.elletec.video.helper.Constants
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.VideoCentreHelper
import de.elletec.video.helper.VideoFragmentHelper
import de.elletec.video.helper.ViewModelHelper
import de.elletec.video.interfaces.ArticleVideoCentreListeners
import de.elletec.video.viewmodels.VideoCentreCategoriesViewModel
import de.elletec.video.viewmodels.VideoCentreSharedViewModel

class VideoCentreFragment : Fragment(R.layout.fragment_video_centre) {

    private val binding by viewBinding(FragmentVideoCentreBinding::bind)

    private val sharedViewModel: VideoCentreSharedViewModel by viewModels()
    /**
     * Built lazily through a factory, so the view model is created on first access and is scoped
     * to this fragment.
     */
    private val categoriesViewModel: VideoCentreCategoriesViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelHelper.viewModelFactory { VideoCentreCategoriesViewModel() }
        )[VideoCentreCategoriesViewModel::class.java]
    }

    /**
     * The listener object is passed in here, so a finished or closed player reports back through
     * `removeVideoPlayerInstance`.
     */
    private val videoFragmentHelper by lazy {
        VideoFragmentHelper(childFragmentManager, createVideoCentreInterface())
    }

    /**
     * Uses the creating thread's looper, or the main looper if that thread has none, so retries
     * run on that same thread.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    /**
     * Index of the page the pager last selected. It starts at 0, so the first selection of page 0
     * counts as no change.
     */
    private var attachedCategoryPos: Int = 0
    /**
     * Builds a fresh helper without listeners on each read, only to ask whether a player fragment
     * is attached now.
     */
    private val videoPlayerIsActive: Boolean get() = VideoFragmentHelper(childFragmentManager).isVideoFragmentAttached()
    private var categoriesList: List<VideoCentreCategories> = listOf()
    private var currentPlayList: VideoCentrePlayList? = null
    /**
     * Ads play only when the counter is 0. The counter cycles 3→0→1→2→3, so from a start of 3 the
     * 2nd, 6th and 10th videos get ads.
     */
    private val playWithAds: Boolean get() = adFreeVideoCount == 0

    private var adFreeVideoCount = 3
    private var isActivePlayerFullscreen: Boolean = false
    private var isFirstScreenView = true

    /**
     * Once posted, checks the network every second. It calls `retry()` once a connection exists
     * and stops re-posting itself at that point.
     */
    private val retryVideosDownload = object : Runnable {
        override fun run() {
            if (RTLApplication().isNetworkAvailable()) {
                handler.removeCallbacks(this)
                categoriesViewModel.retry()
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ActivityHelper.setupToolBar(
            activity,
            getString(R.string.video_centre_header)
        )

        // Register back pressed handler
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // In fullscreen, back only returns the player to windowed mode. Otherwise the
                // callback removes itself before re-dispatching, since it would catch its own
                // re-dispatched press if it stayed registered.
                override fun handleOnBackPressed() {
                    if (isActivePlayerFullscreen) {
                        setPlayerScreenMode()
                    } else {
                        remove()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        )

        // Every emission rebuilds everything that depends on the list, because pages, tabs and
        // defaults are all indexed into `categoriesList`.
        categoriesViewModel.getCategories().observe(viewLifecycleOwner) {
            categoriesList = it
            setupSharedViewModelListeners()
            setupTabBarNavigation()
            resetPlayerViews()
            reportScreenView()
        }

        categoriesViewModel.getStateData().observe(viewLifecycleOwner) {
            if (it == Constants.State.ERROR) {
                // Starts the one-second retry loop; `onDestroy` cancels it.
                handler.postDelayed(retryVideosDownload, 1000L)
            }
        }

        binding.videoCentreMediaContainer.setOnClickListener {
            // Plays the visible category's stored video in windowed mode and makes that category's
            // playlist the one that auto-advances.
            getCategoryVideo(attachedCategoryPos)?.let { selectedVideo ->
                currentPlayList = getCategoryPlayList(attachedCategoryPos)
                isActivePlayerFullscreen = false
                playSelectedVideo(
                    selectedVideo,
                    TrackingInfo.StartType.PLAYLIST.value
                )
            }
        }
    }

    /**
     * Clears the playing video and the pending playlist. The playlist observer, registered later,
     * then receives null and starts nothing.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setPlayingVideo(null)
        sharedViewModel.setSelectedPlayList(null)
    }

    private fun setupSharedViewModelListeners() {
        // Each categories emission calls this, so the observers of an earlier one go first.
        sharedViewModel.getSelectedPlayList().removeObservers(viewLifecycleOwner)
        sharedViewModel.getCategoryDefaultData().removeObservers(viewLifecycleOwner)
        sharedViewModel.getSelectedPlayList().observe(viewLifecycleOwner) { playList ->
            playList?.let {
                val playPos = it.currentPlayPosition
                // Indexes with `get`, not `getOrNull`, so `currentPlayPosition` must be inside the
                // list here.
                playList.videos?.get(playPos)?.let { video ->
                    currentPlayList = it
                    playSelectedVideo(
                        video,
                        TrackingInfo.StartType.PLAYLIST.value
                    )
                }
            }
        }

        // Stores each category's default in `categoriesList`, but updates the preview only when
        // that category is the visible page.
        sharedViewModel.getCategoryDefaultData().observe(viewLifecycleOwner) { categoryDefaultData ->
            categoryDefaultData?.pagerPos?.let { pagerPos ->
                setCategoryDefaults(
                    categoryDefaultData.defaultVideo,
                    categoryDefaultData.defaultPlaylist,
                    pagerPos
                )
                if (attachedCategoryPos == pagerPos) {
                    loadVideoDetails(categoryDefaultData.defaultVideo)
                    // While a player is attached, the playlist it is advancing through stays
                    // current and is not replaced by the default.
                    if (videoPlayerIsActive.not()) {
                        currentPlayList = categoryDefaultData.defaultPlaylist
                    }
                }
            }
        }
    }

    /**
     * Posted retries hold a reference to this fragment, so they are removed once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(retryVideosDownload)
    }

    /********************************* Tracking ************************************/

    private fun reportScreenView() {
        // Only the first report after creation passes true; the flag is then cleared for later
        // category reloads.
        RTLAppActivity.reportingHelper.apply {
            reportVideoCentreScreenView(isFirstScreenView)
        }

        if (isFirstScreenView) isFirstScreenView = false
    }

    /********************************* Setup views ************************************/

    private fun setupTabBarNavigation() {
        binding.apply {
            // A new adapter on each categories emission recreates the pages from the current list.
            val viewStateAdapter = ViewStateAdapter(this@VideoCentreFragment)
            videoCentrePager.apply {
                adapter = viewStateAdapter
                // With one offscreen page and the settings below, few category child fragments and
                // views stay alive at once.
                offscreenPageLimit = 1
            }

            videoCentreTabNavigation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
            // Tab labels come from the category titles at the same positions as the pages.
            TabLayoutMediator(
                videoCentreTabNavigation,
                videoCentrePager
            ) { tab, position ->
                tab.text = viewStateAdapter.getTabTitle(position)
            }.attach()

            videoCentrePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Preview and playlist reporting happen only on a real page change.
                    // Re-selecting the attached page just re-stores its index.
                    if (attachedCategoryPos != position) {
                        getCategoryVideo(position)?.let { selectedVideo ->
                            loadVideoDetails(selectedVideo)
                        }
                        // Report playlist selection
                        RTLAppActivity.reportingHelper.reportVideoCentrePlaylistSelected(
                            categoriesList[position].title
                        )
                    }
                    attachedCategoryPos = position
                    super.onPageSelected(position)
                }
            })

            // Disable prefetching and keep only one cached page view
            (videoCentrePager.getChildAt(0) as RecyclerView).layoutManager?.isItemPrefetchEnabled =
                false
            (videoCentrePager.getChildAt(0) as RecyclerView).setItemViewCacheSize(1)

            // Hidden only once tabs and pages are set up.
            videoCentreLoadingContainer.visibility = View.GONE
        }
    }

    /**
     * A null video leaves the preview area as it was.
     */
    private fun loadVideoDetails(video: ArticleVideo?) {
        video?.let {
            binding.apply {
                videoCentreMediaContainer.visibility = View.VISIBLE
                VideoCentreHelper.videoCentreImageSetter(
                    video,
                    videoCentrePlayerVideoImage
                )
            }
        }
    }

    private fun getCategoryVideo(position: Int): ArticleVideo? {
        return categoriesList[position].selectedVideo
    }

    private fun getCategoryPlayList(position: Int): VideoCentrePlayList? {
        return categoriesList[position].currentPlayList
    }

    /**
     * Writes into the shared category objects, so later page changes and preview clicks use these
     * values.
     */
    private fun setCategoryDefaults(
        video: ArticleVideo?,
        playList: VideoCentrePlayList?,
        tabPos: Int
    ) {
        categoriesList[tabPos].selectedVideo = video
        categoriesList[tabPos].currentPlayList = playList
    }

    /**
     * Runs before each new player and on stop, so at most one player fragment exists at a time.
     */
    private fun resetPlayerViews() {
        binding.apply {
            videoFragmentHelper.removeVideoContainerFragment()
            playerFrameLayout.apply {
                if (this.childCount > 0) {
                    removeAllViews()
                }
                // Detach the player container view from its parent
                if (this.parent != null) {
                    (this.parent as? ViewGroup)?.removeView(this)
                }
            }
        }
    }

    /**
     * Order matters: the old player is cleared, the video is marked as playing, then the screen
     * mode is applied before the new player fragment is created.
     */
    private fun playSelectedVideo(
        articleVideo: ArticleVideo?,
        videoStartType: Int? = null
    ) {
        // Refresh the container
        resetPlayerViews()

        articleVideo?.let { video ->
            setPlayingVideo(video)
            setPlayerMode()
            val playerData = VideoPlayerData()
            playerData.articleVideo = video

            // Joins to "/rtl_portal/videocenter/", which `getPlayListName` then extends with the
            // visible category's slug.
            val baseIvwTag = String.format(
                "%s%s",
                "/rtl_portal",
                "/videocenter/"
            )

            playerData.videoIvwTag = getPlayListName(baseIvwTag)
            playerData.analyticsScreenName = getPlayListName("/videocenter/")

            // Read before `setPlayWithAds` below advances the counter, so this video uses the
            // counter's value before the increment.
            playerData.playWithAds = playWithAds
            playerData.videoStartType = videoStartType

            // The player receives no playlist. Auto-advancing is done here through
            // `playNextVideo`.
            playerData.playList = null

            videoFragmentHelper.createVideoContainerFragment(
                playerData,
                binding.playerFrameLayout
            )
            setPlayWithAds()
        }
    }

    /**
     * Passes the fullscreen and windowed containers along with the player frame, and the helper
     * picks the layout from the flag.
     */
    private fun setPlayerMode() {
        binding.apply {
            videoFragmentHelper.setPlayerScreenMode(
                activity,
                isActivePlayerFullscreen,
                videoCentreFullScreenContainer,
                videoCentreMediaContainer,
                playerFrameLayout
            )
        }
    }

    /**
     * Posted so selection happens after pending layout passes. It is skipped in fullscreen, where
     * the tabs are hidden.
     */
    private fun scrollNavigationContainer() {
        binding.apply {
            if (!isActivePlayerFullscreen) {
                videoCentreTabNavigation.apply {
                    post {
                        // Scroll the tab navigation to the selected tab
                        getTabAt(selectedTabPosition)?.select()
                    }
                }
            }
        }
    }

    /**
     * Counter cycle: 3 becomes 0, and any other value goes up by one.
     */
    private fun setPlayWithAds() {
        if (adFreeVideoCount == 3) {
            adFreeVideoCount = 0
        } else {
            adFreeVideoCount = adFreeVideoCount.plus(1)
        }
    }

    private fun setPlayingVideo(articleVideo: ArticleVideo?) {
        sharedViewModel.setPlayingVideo(articleVideo)
    }

    /**
     * Example: with 3 videos at position 2, the next index is 3, `getOrNull` returns null, and
     * playback stops. Without a current playlist, nothing happens.
     */
    private fun playNextVideo() {
        currentPlayList?.let { playList ->
            val nextPosition = playList.currentPlayPosition + 1
            playList.videos?.getOrNull(nextPosition)?.let {
                playList.currentPlayPosition = nextPosition
                setPlayingVideo(it)
                playSelectedVideo(it, TrackingInfo.StartType.AUTO.value)
            } ?: run {
                handleVideoStop()
            }
        }
    }

    /**
     * Uses the visible tab's title, which may differ from the category the playing playlist came
     * from.
     */
    private fun getPlayListName(baseTag: String): String {
        return String.format(
            "%s%s",
            baseTag,
            FormatHelper.createSlugFromString(categoriesList[attachedCategoryPos].title.toString())
        )
    }

    /********************************* ViewPager ViewStateAdapter ************************************/

    inner class ViewStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount() = categoriesList.size

        /**
         * Each page gets the category id as text plus its index.
         */
        override fun createFragment(position: Int): Fragment {
            return VideoCentreChildFragment.newInstance(
                categoriesList[position].id.toString(),
                position
            )
        }

        fun getTabTitle(position: Int): String {
            return categoriesList[position].title.toString()
        }
    }

    /********************************* VideoFragment callbacks ************************************/

    private fun createVideoCentreInterface(): ArticleVideoCentreListeners {
        return object : ArticleVideoCentreListeners {

            override fun userClickedOnVideoPlayerScreenMode() {
                setPlayerScreenMode()
            }

            /**
             * Only a video that played to the end moves on to the next one. False or null stops
             * playback.
             */
            override fun removeVideoPlayerInstance(videoPlayedToEnd: Boolean?) {
                // Check video play-list and play-out automatically
                if (videoPlayedToEnd == true) {
                    playNextVideo()
                } else {
                    handleVideoStop()
                }
            }
        }
    }

    /**
     * Leaves fullscreen both in the fragment's state and in the activity, then clears the playing
     * video and the player, and shows the selected tab again.
     */
    private fun handleVideoStop() {
        binding.apply {
            isActivePlayerFullscreen = false
            videoCentreFullScreenContainer.visibility = View.GONE
            ActivityHelper.exitFullScreen(activity)
            setPlayingVideo(null)
            resetPlayerViews()
            scrollNavigationContainer()
        }
    }

    /**
     * Toggles the flag first, because `setPlayerMode` and `scrollNavigationContainer` both read
     * it.
     */
    private fun setPlayerScreenMode() {
        isActivePlayerFullscreen = !isActivePlayerFullscreen
        setPlayerMode()
        scrollNavigationContainer()
    }
}

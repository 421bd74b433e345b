/*
 * Shows the videos of one playlist as a single page of the parent's pager. A
 * VideoCentreVideosViewModel keyed by the playlistId argument loads the videos, and a
 * VideoCentreSharedViewModel scoped to the parent connects this page with the parent and the other
 * pages. A tap sends the chosen playlist to the shared model, and the video it reports as playing
 * comes back to this page's adapter. The first video list of the default playlist is sent to the
 * shared model as this page's default data, tagged with its pager position. The arguments must
 * come from newInstance.
 */
package de.elletec.video.ui.fragment.videocentre

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.adapter.VideoCentreVideosAdapter
import de.elletec.video.data.model.videocentre.CategoryDefaultData
import de.elletec.video.databinding.FragmentVideoCentreChildBinding
import de.elletec.video.helper.Constants
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.VideoCentreHelper
import de.elletec.video.helper.ViewModelHelper
import de.elletec.video.viewmodels.VideoCentreSharedViewModel
import de.elletec.video.viewmodels.VideoCentreVideosViewModel

/**
 * One page of the video centre pager: the videos of one playlist. A tap hands the playlist from
 * that video on to the parent's shared view model, which plays it.
 */
class VideoCentreChildFragment : Fragment(R.layout.fragment_video_centre_child) {

    private val binding by viewBinding(FragmentVideoCentreChildBinding::bind)

    /**
     * Scoped to the parent fragment, so every page and the parent share one instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val sharedViewModel: VideoCentreSharedViewModel by viewModels({ requireParentFragment() })
    /**
     * Lazy, so the arguments are read on first use after attach; a missing playlist id becomes an
     * empty string.
     */
    private val videosViewModel: VideoCentreVideosViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelHelper.viewModelFactory {
                VideoCentreVideosViewModel(requireArguments().getString(PLAYLIST_ID).orEmpty())
            }
        )[VideoCentreVideosViewModel::class.java]
    }

    /**
     * Reads 0 when the argument is missing.
     */
    private val pagerPosition: Int get() = requireArguments().getInt(PAGER_POSITION)

    private lateinit var videosAdapter: VideoCentreVideosAdapter

    private val handler = Handler(Looper.getMainLooper())

    /// Polls once a second until the network is back, then repeats the failed load once
    private val retryVideosDownload = object : Runnable {
        // Each ERROR posts this same runnable again. removeCallbacks drops any other queued copy,
        // so one return of the network leads to a single retry.
        override fun run() {
            if (RTLApplication().isNetworkAvailable()) {
                handler.removeCallbacks(this)
                videosViewModel.retry()
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap passes the playlist that the adapter builds from the tapped video to the shared
        // model, which plays it.
        videosAdapter = VideoCentreVideosAdapter { sharedViewModel.setSelectedPlayList(it) }
        binding.videoCentreRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = videosAdapter
        }

        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(*FormatHelper.swipeRefreshResolvedColors)
            setOnRefreshListener {
                // The spinner is cleared at once and the reload runs without checking the network.
                isRefreshing = false
                videosViewModel.reload()
            }
        }

        videosViewModel.getVideoItems().observe(viewLifecycleOwner) { videosAdapter.submitList(it) }

        videosViewModel.getState().observe(viewLifecycleOwner) { state ->
            if (state == Constants.State.ERROR) handler.postDelayed(retryVideosDownload, 1000L)
            videosAdapter.setState(state ?: Constants.State.DONE)
        }

        videosViewModel.getIsEmpty().observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyVideoMessage.visibility = if (isEmpty == true) View.VISIBLE else View.GONE
        }

        // The first page gives this tab its default video and playlist
        videosViewModel.getDefaultPlayList().observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                // For a list of five videos, the default is list[0], the playlist is built
                // starting at index 0, and the pager position tags which page the data belongs to;
                // a null or empty list sends nothing.
                sharedViewModel.setCategoryDefaultData(
                    CategoryDefaultData(list[0], VideoCentreHelper.createPlayList(list, 0), pagerPosition)
                )
            }
        }

        // Every page observes the same playing video and rebinds its whole list, so the highlight
        // moves between pages.
        sharedViewModel.getPlayingVideo().observe(viewLifecycleOwner) {
            videosAdapter.playingVideo = it
            videosAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending retry so it does not fire after the view is gone.
        handler.removeCallbacks(retryVideosDownload)
    }

    companion object {
        private const val PLAYLIST_ID = "playlistId"
        private const val PAGER_POSITION = "position"

        /**
         * Stores the playlist id and the position under the keys the view model factory and
         * pagerPosition read.
         */
        fun newInstance(playlistId: String, position: Int) = VideoCentreChildFragment().apply {
            arguments = Bundle().apply {
                putString(PLAYLIST_ID, playlistId)
                putInt(PAGER_POSITION, position)
            }
        }
    }
}

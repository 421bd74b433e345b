/*
 * Shows a list of article videos, marks the one now playing, and starts playback through the
 * listener when a row or the player container is tapped. A tap builds an ActiveVideoPlayList for
 * the listener, then commonPlayListUpdateActions moves the playing flag to that row and redraws
 * the old and new rows. The adapter keeps the shared state: the last selected position, and a
 * smart-clip flag that flips each time a holder reads it. When the player calls back through
 * playListListener, the holder moves to the next video or removes the player at the end of the
 * list.
 */
package de.elletec.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ActiveVideoPlayList
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.article.ArticleVideoPlayList
import de.elletec.video.databinding.ListItemVideoPlaylistBinding
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.ImageHelper
import de.elletec.video.interfaces.ArticleVideoCentreListeners

/**
 * Holders reach this adapter only through recyclerView.adapter with a safe cast, so the shared
 * state is skipped if that adapter is a different object.
 */
class VideoPlayListAdapter(
    private val videoPlayList: ArticleVideoPlayList,
    private val playerContainer: ConstraintLayout,
    private val recyclerView: RecyclerView,
    private val articleListener: ArticleVideoCentreListeners?
) : RecyclerView.Adapter<VideoPlayListAdapter.VideoPlaylistAdapterViewHolder>() {

    /**
     * Stays null until the first selection, so that selection has no earlier row to clear.
     */
    var lastSelectedPlayListItem: Int? = null
    fun setLastSelectedPlayListItem(lastPosition: Int) {
        this.lastSelectedPlayListItem = lastPosition
    }

    var shouldPlaySmartClip = true

    fun setPlayWithSmartClip() {
        // getAndSetPlayWithAds reads the flag and then calls this, so successive starts get true,
        // false, true, and so on.
        this.shouldPlaySmartClip = shouldPlaySmartClip.not()
    }

    class VideoPlaylistAdapterViewHolder(
        private val binding: ListItemVideoPlaylistBinding,
        private val videoPlayList: ArticleVideoPlayList,
        private val playerContainer: ConstraintLayout,
        private val recyclerView: RecyclerView?,
        private val articleListener: ArticleVideoCentreListeners?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The number is one-based and zero-padded: position 0 shows "01" and position 11 shows
         * "12".
         */
        fun bind(position: Int): Unit? = with(binding) {
            videoPlayList.videos?.get(position)?.let { video ->

                // Set video playlist position
                playlistVideoNumber.text = "${position.inc()}".padStart(2, '0')

                // Set video playlist title
                playlistVideoTitle.text = video.title

                // Set video playlist duration
                playlistVideoDuration.text =
                    FormatHelper.shortenVideoDurationToMinutes(video.duration)

                // Set video playlist image
                video.thumbnail.also {
                    loadThumbnailImage(it, playlistVideoImage)
                }

                updateViewItems(video)

            }
        }

        private fun loadThumbnailImage(
            thumbnail: String?,
            imageView: AppCompatImageView
        ) {
            // A null thumbnail leaves the image view unchanged, while an empty string shows the
            // fallback drawable instead.
            if (thumbnail != null) {
                if (thumbnail.isNotEmpty()) {
                    ImageHelper.loadAndResizeImage(
                        thumbnail,
                        imageView,
                        backGround = R.color.defaultImagePlaceHolder
                    )
                } else {
                    imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            RTLApplication.appContext,
                            R.drawable.fallback_placeholder
                        )
                    )
                }
            }
        }

        private fun handlePlayListVideoItemClick(playlistPosition: Int) {
            // Tell the Player that we want to play this video
            articleListener?.userClickedOnArticleVideoPlaylistItem(generateActivePlayList(
                startPosition = playlistPosition
            ))
            // The listener gets the new playlist first, and only then are the row flags and
            // redraws updated.
            commonPlayListUpdateActions(playlistPosition)
        }

        /**
         * The playListListener lambda lets the player report back, and each report runs
         * updatePlayListViews on this holder with the same playlist object.
         */
        private fun generateActivePlayList(startPosition: Int) = ActiveVideoPlayList(
            startPosition = startPosition,
            currentPosition = startPosition,
            shouldPlaySmartClip = getAndSetPlayWithAds(),
            videos = videoPlayList.videos,
            recycler = recyclerView,
            parentContainer = playerContainer,
            playListListener = {
                updatePlayListViews(it)
            }
        )

        /**
         * If the adapter can't be reached, this returns true and flips nothing.
         */
        private fun getAndSetPlayWithAds(): Boolean {
            var shouldPlaySmartClipNext = true
            (recyclerView?.adapter as? VideoPlayListAdapter)?.shouldPlaySmartClip.also { shouldPlaySmartClip ->
                shouldPlaySmartClip?.let {
                    shouldPlaySmartClipNext = it
                    (recyclerView?.adapter as? VideoPlayListAdapter)?.setPlayWithSmartClip()
                }
            }
            return shouldPlaySmartClipNext
        }

        private fun updateViewItems(video: ArticleVideo) {
            binding.apply {
                // videoIsPlaying is nullable, so null is treated like false.
                if (video.videoIsPlaying == true) {
                    playlistVideoIsPlayingIndicator.visibility = View.VISIBLE
                    playlistVideoNumber.setTextColor(
                        ContextCompat.getColor(
                            RTLApplication.appContext,
                            R.color.rtlNewsRed
                        )
                    )
                    playlistPlayImage.visibility = View.INVISIBLE
                    // Removing the click listener keeps a tap on the playing row from starting
                    // that video again.
                    playlistContainer.setOnClickListener(null)
                    // Binding the playing row also loads its thumbnail into the player container
                    // and points the container's tap at this position.
                    loadPlayerContainer(video, bindingAdapterPosition)
                } else {
                    playlistVideoIsPlayingIndicator.visibility = View.GONE
                    playlistVideoNumber.setTextColor(
                        ContextCompat.getColor(
                            RTLApplication.appContext,
                            R.color.shineWhite
                        )
                    )
                    playlistPlayImage.visibility = View.VISIBLE
                    playlistContainer.setOnClickListener {
                        // bindingAdapterPosition is read when the tap happens, so it gives the
                        // row's position at that moment and not at bind time.
                        handlePlayListVideoItemClick(bindingAdapterPosition)
                    }
                }
            }
        }

        private fun commonPlayListUpdateActions(playlistPosition: Int) {
            playerContainer.visibility = View.VISIBLE
            (recyclerView?.adapter as? VideoPlayListAdapter).also { adapter ->
                adapter?.apply {
                    // Example: with row 2 playing and row 5 tapped, row 2 is set to false and
                    // redrawn, 5 is stored, and row 5 is set to true and redrawn, so its rebind
                    // loads the player container.
                    adapter.lastSelectedPlayListItem?.also {
                        videoPlayList.videos?.get(it)?.videoIsPlaying = false
                        adapter.notifyItemChanged(it)
                    }
                    adapter.setLastSelectedPlayListItem(playlistPosition)
                    videoPlayList.videos?.get(playlistPosition)?.videoIsPlaying = true
                    adapter.notifyItemChanged(playlistPosition)
                }
            }
            // The list scrolls only while idle, so a fling or drag in progress is left alone.
            if (recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE)
                recyclerView.scrollToPosition(playlistPosition)
        }

        private fun loadPlayerContainer(
            video: ArticleVideo,
            playlistPosition: Int
        ) {
            // If the child with this id isn't an AppCompatImageView, the container keeps its
            // thumbnail and click handler.
            playerContainer.getViewById(
                R.id.article_playlist_video_image
            ).also {
                (it as? AppCompatImageView)?.also { imageView ->
                    playerContainer.visibility = View.VISIBLE
                    loadThumbnailImage(video.thumbnail, imageView)
                    playerContainer.setOnClickListener {
                        handlePlayListVideoItemClick(playlistPosition)
                    }
                }
            }
        }

        private fun updatePlayListViews(
            activePlayList: ActiveVideoPlayList? = null
        ) {
            activePlayList?.let {
                // Example: with five videos, currentPosition 3 moves to 4 and plays it, while
                // currentPosition 4 finds no index 5 and removes the player.
                val newPosition = it.currentPosition.inc()
                if (it.videos?.getOrNull(newPosition) == null) {
                    articleListener?.removeVideoPlayerInstance()
                } else {
                    // The same playlist object is changed in place and passed back, so the player
                    // keeps one shared position.
                    it.currentPosition = newPosition
                    it.shouldPlaySmartClip = getAndSetPlayWithAds()
                    commonPlayListUpdateActions(newPosition)
                    articleListener?.playNextVideoPlayList(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VideoPlaylistAdapterViewHolder = VideoPlaylistAdapterViewHolder(
        ListItemVideoPlaylistBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ),
        videoPlayList,
        playerContainer,
        recyclerView,
        articleListener
    )

    override fun onBindViewHolder(holder: VideoPlaylistAdapterViewHolder, position: Int) {
        // When the video list is null, rows aren't bound, and getItemCount then reports zero.
        videoPlayList.videos?.let {
            holder.bind(position)
        }
    }

    override fun getItemCount() = videoPlayList.videos?.size ?: 0
}

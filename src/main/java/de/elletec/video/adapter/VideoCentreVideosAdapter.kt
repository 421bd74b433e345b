/*
 * Shows a paged list of videos in a RecyclerView, adds one footer row for loading or error while
 * paging is not done, and highlights the video that is playing. PagedListAdapter supplies the
 * items. getItemViewType picks a video row or the footer from the paging state, and
 * onBindViewHolder hands each row to its holder. A video row asks the adapter whether anything
 * plays and whether it is that video. Tapping an unhighlighted row builds a playlist from the
 * current list and that row's position, refreshes the old and new rows, and passes the playlist to
 * clickHandler. Nothing in this file assigns playingVideo.
 */
package de.elletec.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.R
import de.elletec.video.RTLApplication
import de.elletec.video.data.model.article.ArticleVideo
import de.elletec.video.data.model.videocentre.VideoCentrePlayList
import de.elletec.video.databinding.ListItemPagingFooterBlackBinding
import de.elletec.video.databinding.ListItemVideoCentreItemBinding
import de.elletec.video.helper.Constants.State
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.VideoCentreHelper

class VideoCentreVideosAdapter(
    private val clickHandler: (VideoCentrePlayList) -> Unit
) :
    PagedListAdapter<ArticleVideo, RecyclerView.ViewHolder>(VideoDiffCallBack) {

    companion object {

        private const val DEFAULT_VIEW_TYPE = 1
        private const val FOOTER_VIEW_TYPE = 2

        /**
         * Rows count as the same item when their ids match, and are redrawn when the two objects
         * differ by equals.
         */
        val VideoDiffCallBack = object : DiffUtil.ItemCallback<ArticleVideo>() {
            override fun areItemsTheSame(
                oldItem: ArticleVideo,
                newItem: ArticleVideo
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ArticleVideo,
                newItem: ArticleVideo
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Set only while a row is bound and found to be playing. The click listener reads it to redraw
     * the row that was highlighted before.
     */
    var lastSelectedVideoPosition = 0
        private set

    /**
     * While this is null, the row at position 0 gets the highlighted style and shows its duration
     * instead of the playing text.
     */
    var playingVideo: ArticleVideo? = null

    fun isVideoPlaying(): Boolean {
        return playingVideo != null
    }

    /**
     * Returns currentPosition when video equals playingVideo, otherwise -1. Position 0 yields 0,
     * so callers must test for >= 0, not > 0. The playing row's position is kept as
     * lastSelectedVideoPosition, so a tap on another row re-binds it.
     */
    fun isCurrentVideoPlaying(video: ArticleVideo, currentPosition: Int): Int {
        return playingVideo?.let {
            when (video == it) {
                true -> currentPosition.also { lastSelectedVideoPosition = it }
                false -> -1
            }
        } ?: -1
    }

    /**
     * Every view type other than DEFAULT_VIEW_TYPE gets a footer holder, so getItemViewType and
     * this method must stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW_TYPE -> VideoCentreViewHolder.create(
                parent,
                this,
                clickHandler
            )

            else -> FooterViewHolder.create(
                parent
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            DEFAULT_VIEW_TYPE -> {
                // The cast holds because onCreateViewHolder makes this holder type only for
                // DEFAULT_VIEW_TYPE.
                val videoCentreViewHolder = holder as VideoCentreViewHolder
                // getItem may return null for a paged placeholder, and bind then changes nothing.
                videoCentreViewHolder.bind(getItem(position), position)
            }
            else -> {
                val footerViewHolder = holder as FooterViewHolder
                footerViewHolder.bind(state)
            }
        }
    }

    /**
     * With 10 loaded items and state LOADING, itemCount is 11 and only position 10 is the footer.
     * With DONE, itemCount is 10 and every row is a video.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasFooter() && position == itemCount - 1) {
            FOOTER_VIEW_TYPE
        } else {
            DEFAULT_VIEW_TYPE
        }
    }

    /**
     * LOADING and ERROR both show the footer. The initial state is LOADING, so an empty list
     * starts with one footer row.
     */
    private fun hasFooter(): Boolean {
        return state != State.DONE
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    /**
     * Adapter state for pagination.
     */

    private var state: State = State.LOADING

    /**
     * The old state and the old footer flag are read before the assignment, because hasFooter
     * reads state. The footer's index equals super.getItemCount(). LOADING to DONE removes it,
     * DONE to ERROR inserts it, and LOADING to ERROR keeps it and redraws it. Setting the same
     * state again sends no notification.
     */
    fun setState(newNetworkState: State) {
        val previousState = this.state
        val previousExtraRow = hasFooter()
        this.state = newNetworkState
        val newExtraRow = hasFooter()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    class VideoCentreViewHolder(
        private val binding: ListItemVideoCentreItemBinding,
        private val adapter: VideoCentreVideosAdapter,
        private val clickHandler: (VideoCentrePlayList) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {

            fun create(
                parent: ViewGroup,
                adapter: VideoCentreVideosAdapter,
                clickHandler: (VideoCentrePlayList) -> Unit
            ): VideoCentreViewHolder {
                val binding = ListItemVideoCentreItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return VideoCentreViewHolder(
                    binding,
                    adapter,
                    clickHandler
                )
            }
        }

        /**
         * Returns null, and touches no view, when the item is a placeholder.
         */
        fun bind(video: ArticleVideo?, position: Int): Unit? =
            video?.let {
                VideoCentreHelper.setTextViewText(binding.videoCentreListKicker, it.subtitle)
                VideoCentreHelper.setTextViewText(binding.videoCentreListTitle, it.title)
                VideoCentreHelper.videoCentreImageSetter(it, binding.videoCentreListImage)
                updateViewItems(it, position)
            }

        private fun updateViewItems(
            video: ArticleVideo,
            currentPosition: Int
        ) {
            // While a video plays, only the row equal to playingVideo is highlighted. With nothing
            // playing, the first row is highlighted instead.
            when (adapter.isVideoPlaying()) {
                true -> {
                    if (adapter.isCurrentVideoPlaying(video, currentPosition) >= 0) {
                        val text =
                            RTLApplication.appContext.getString(R.string.video_centre_video_is_playing)
                        selectedState(text)
                    } else {
                        defaultState(video, currentPosition)
                    }
                }

                false -> {
                    when (currentPosition) {
                        0 -> {
                            val durationText =
                                FormatHelper.shortenVideoDurationToMinutes(video.duration)
                            selectedState(durationText)
                        }

                        else -> {
                            defaultState(video, currentPosition)
                        }
                    }
                }
            }
        }

        /**
         * The listener is removed, so tapping the highlighted row does nothing. Because holders
         * are recycled, this also clears a listener left by defaultState.
         */
        private fun selectedState(durationText: String) {
            updateCommonViewStyle(
                View.GONE,
                View.VISIBLE,
                R.color.darkGrey,
                R.drawable.video_centre_item_playing_bg,
                durationText
            )
            binding.videoCentreItemContainer.setOnClickListener(null)
        }

        /**
         * The click listener captures the position at bind time. If rows shift without a rebind,
         * that position goes stale.
         */
        private fun defaultState(video: ArticleVideo, currentVideoPosition: Int) {
            updateCommonViewStyle(
                View.VISIBLE,
                View.GONE,
                R.color.shineWhite,
                R.drawable.video_centre_item_bg,
                FormatHelper.shortenVideoDurationToMinutes(video.duration)
            )
            // If createPlayList returns null, the tap does nothing: no row is redrawn and
            // clickHandler is not called.
            binding.videoCentreItemContainer.setOnClickListener {
                val videoCentrePlayList = VideoCentreHelper.createPlayList(
                    adapter.currentList,
                    currentVideoPosition
                )
                videoCentrePlayList?.let { playList ->
                    adapter.apply {
                        // notifyItemChanged only schedules a rebind, so both rows are styled again
                        // on a later layout pass, using playingVideo as it is at that point.
                        notifyItemChanged(lastSelectedVideoPosition)
                        notifyItemChanged(currentVideoPosition)
                    }
                    clickHandler(playList)
                }
            }
        }

        /**
         * fontColor and backGroundDrawable are resource ids, resolved through the application
         * context. The duration text is written for both states.
         */
        private fun updateCommonViewStyle(
            playImageState: Int,
            highLightedState: Int,
            fontColor: Int,
            backGroundDrawable: Int,
            durationText: String
        ) {
            binding.videoCentreListPlayImage.visibility = playImageState
            binding.videoCentreIsPlayingIndicator.visibility = highLightedState
            binding.videoCentreItemContainer.background =
                ContextCompat.getDrawable(RTLApplication.appContext, backGroundDrawable)
            binding.videoCentreListTitle.setTextColor(
                ContextCompat.getColor(
                    RTLApplication.appContext,
                    fontColor
                )
            )
            VideoCentreHelper.setTextViewText(binding.videoCentreListDuration, durationText)
        }
    }

    class FooterViewHolder(private val binding: ListItemPagingFooterBlackBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Only LOADING and ERROR change the views. DONE leaves them as they are, because the
         * footer row is removed in that state.
         */
        fun bind(status: State) {
            if (status == State.LOADING) {
                binding.progressBar.visibility = View.VISIBLE
                binding.errorContainer.visibility = View.GONE
            }
            if (status == State.ERROR) {
                binding.progressBar.visibility = View.GONE
                binding.errorContainer.visibility = View.VISIBLE
            }
        }

        companion object {
            /**
             * The row is inflated without attaching it to parent, since RecyclerView adds it to
             * the list itself.
             */
            fun create(parent: ViewGroup): FooterViewHolder {
                val viewBinding = ListItemPagingFooterBlackBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return FooterViewHolder(viewBinding)
            }
        }
    }
}

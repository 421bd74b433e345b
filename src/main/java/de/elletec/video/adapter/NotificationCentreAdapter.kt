/*
 * Shows a paged list of notifications in a RecyclerView, with an extra footer row at the end that
 * reflects the loading state. The paging base class supplies the items and diffs them by id and
 * then by full equality. Whenever the state is anything but DONE, the adapter adds one more
 * position for the footer. As loading progresses, setState must be called so the footer row is
 * inserted, removed or redrawn with matching notify calls. getItemViewType sends the last position
 * to the footer holder and every other position to the notification holder.
 */
package de.elletec.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip

import de.elletec.video.R
import de.elletec.video.data.model.Notification
import de.elletec.video.databinding.ListItemGenericPagingFooterBinding
import de.elletec.video.databinding.ListItemNotificationCentreItemBinding
import de.elletec.video.helper.Constants.State
import de.elletec.video.helper.FormatHelper
import de.elletec.video.helper.ImageHelper

class NotificationCentreAdapter(private val clickHandler: (Notification?) -> Unit) : PagedListAdapter<Notification, RecyclerView.ViewHolder>(NotificationDiffCallback) {

    companion object {
        private const val DEFAULT_VIEW_TYPE = 1
        private const val FOOTER_VIEW_TYPE = 2

        /**
         * Items are matched by id, and a matched pair is redrawn only when data class equality
         * reports that its contents changed.
         */
        val NotificationDiffCallback = object : DiffUtil.ItemCallback<Notification>() {
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                    oldItem.id == newItem.id

            /*
             * Note that in kotlin, == checking on data classes compares all contents, but in Java,
             * typically you'll implement Object#equals, and use it to compare object contents.
             */
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean =
                    oldItem == newItem
        }
    }

    /**
     * The state starts as LOADING, so a footer row with a progress bar is counted before the first
     * setState call.
     */
    private var state = State.LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DEFAULT_VIEW_TYPE) {
            NotificationCentreViewHolder.create(parent)
        } else {
            FooterViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == DEFAULT_VIEW_TYPE) {
            (holder as NotificationCentreViewHolder).bind(getItem(position), clickHandler)
        } else {
            (holder as FooterViewHolder).bind(state)
        }
    }

    /**
     * Example: with 10 paged items and state LOADING, itemCount is 11, so position 10 is the
     * footer and positions 0 to 9 are notifications.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasFooter() && position == itemCount - 1) {
            FOOTER_VIEW_TYPE
        } else {
            DEFAULT_VIEW_TYPE
        }
    }

    /**
     * Adds one extra row for the footer while it is shown.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    private fun hasFooter(): Boolean {
        return state != State.DONE
    }

    /**
     * Compares whether the footer is shown before and after the change. super.getItemCount() is
     * the number of paged items, which is also the footer's position, so it is used for the insert
     * and remove calls. When the footer stays but the state changes, for example from LOADING to
     * ERROR, only that last row is rebound.
     */
    fun setState(newNetworkState: State) {
        val previousState = state

        // Check if footer should be displayed before and after the state change
        val hadFooter = hasFooter()
        state = newNetworkState

        val hasFooter = hasFooter()

        if (hadFooter != hasFooter) {
            if (hadFooter) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
        // To update the footer in case of an error state
        else if (hasFooter && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    class NotificationCentreViewHolder(private val binding: ListItemNotificationCentreItemBinding, private val context: Context) : RecyclerView.ViewHolder(binding.root) {

        fun bind(notificationItem: Notification?, clickHandler: (Notification?) -> Unit) {
            // Holders are reused, so the previous item's chips are cleared and its date is hidden
            // before binding; otherwise they would carry over to this row.
            resetViewState()

            // set notification date if item is header row
            notificationItem?.isHeaderRow?.let { isHeader ->
                if (isHeader) {
                    binding.notificationDate.visibility = View.VISIBLE
                    binding.notificationDate.text = notificationItem.sentAt?.let { FormatHelper.getDateFromISODate(it) }
                }
            }

            binding.notificationTime.text = notificationItem?.sentAt?.let { FormatHelper.getTimeFromISODate(it) }
            binding.notificationTitle.text = notificationItem?.title
            binding.notificationDetail.text = notificationItem?.text
            notificationItem?.topicNames?.let {
                addNotificationChips(it, context)
            }
            ImageHelper.loadImageWithFallBack(notificationItem?.mediaThumbnailUrl, binding.notificationImage, R.drawable.fallback_placeholder)

            // The click handler receives the bound item, which may be null.
            binding.notificationContainer.setOnClickListener {
                clickHandler.invoke(notificationItem)
            }
        }

        private fun addNotificationChips(topicNames: List<String>, context: Context) {
            for (topic in topicNames) {
                // Each chip is inflated without a parent, and any view that does not cast to Chip
                // is skipped.
                val chip = LayoutInflater.from(context).inflate(R.layout.notification_centre_chip_topic, null) as? Chip
                chip?.let {
                    chip.text = topic
                    chip.isClickable = false
                    binding.notificationTopics.addView(chip)
                }
            }
        }

        private fun resetViewState() {
            binding.notificationTopics.removeAllViews()
            binding.notificationDate.visibility = View.GONE
        }

        companion object {
            fun create(parent: ViewGroup): NotificationCentreViewHolder {
                val notificationCentreItemBinding = ListItemNotificationCentreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return NotificationCentreViewHolder(notificationCentreItemBinding, parent.context)
            }

        }
    }

    class FooterViewHolder(private val binding: ListItemGenericPagingFooterBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Only LOADING and ERROR change the visibility of the views; any other state leaves them
         * as they were.
         */
        fun bind(networkState: State) {
            with(binding) {
                if (networkState == State.LOADING) {
                    progressBar.visibility = View.VISIBLE
                    errorContainer.visibility = View.GONE
                }

                if (networkState == State.ERROR) {
                    progressBar.visibility = View.GONE
                    errorContainer.visibility = View.VISIBLE
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): FooterViewHolder {
                val view = ListItemGenericPagingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return FooterViewHolder(view)
            }
        }
    }
}

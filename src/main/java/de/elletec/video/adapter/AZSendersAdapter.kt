/*
 * Shows an alphabetical list of shows in a RecyclerView, with some entries standing in for banner
 * ad slots instead of shows. getItemViewType maps each Show's type string to an enum ordinal,
 * onCreateViewHolder inflates the matching binding for that ordinal, and onBindViewHolder either
 * has the row fill an ad container through IxvaLorHelper or binds a show row. The adapter owns a
 * mutable copy of the list, and setFilter swaps its contents and redraws every row. Show rows
 * receive the whole list so they can compare each entry with the one before it when deciding
 * whether a letter header appears.
 */
package de.elletec.video.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import de.elletec.video.R
import de.elletec.video.data.model.Show
import de.elletec.video.databinding.IxvalorBannerDefaultBinding
import de.elletec.video.databinding.IxvalorBannerLargeBinding
import de.elletec.video.databinding.ListItemSendersShowBinding
import de.elletec.video.helper.IxvaLorHelper
import de.elletec.video.helper.ImageHelper
import java.util.Locale

/**
 * The click listener receives the Show of the tapped row, and ad rows never invoke it.
 */
class AZSendersAdapter(
    shows: List<Show>,
    private val ixvaLorHelper: IxvaLorHelper,
    private val clickListener: ((Show) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        //component sender spacing
        private const val SENDER_LEFT_MARGIN = 35
        /**
         * These values go straight into setMargins, so they are raw pixels and are not scaled by
         * screen density.
         */
        private const val SENDER_TOP_MARGIN = 30
        private const val SENDER_BOTTOM_MARGIN = 20
    }

    /**
     * Copied so that clearing and refilling in setFilter never touches the list the caller passed
     * in.
     */
    private val showList: MutableList<Show> = shows.toMutableList()

    /**
     * Ordinals serve as the view type ints, and the constant names are matched against Show.type,
     * so renaming a constant changes which items become banners.
     */
    enum class SenderModules {
        SENDER, DEFAULT_BANNER_TYPE, LARGE_BANNER_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SenderModules.DEFAULT_BANNER_TYPE.ordinal -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = IxvalorBannerDefaultBinding.inflate(inflater, parent, false)
                DefaultAdViewHolder(binding)
            }
            SenderModules.LARGE_BANNER_TYPE.ordinal -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = IxvalorBannerLargeBinding.inflate(inflater, parent, false)
                LargeAdViewHolder(binding)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ListItemSendersShowBinding.inflate(inflater, parent, false)
                AZSendersAdapterViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val show = showList[position]
        // An ad item without a position is requested as position 0.
        val adPos = show.adPos ?: 0
        when(getItemViewType(position)){
            SenderModules.DEFAULT_BANNER_TYPE.ordinal -> {
                val hold = holder as DefaultAdViewHolder
                // 1 and 2 are the ad types handed to IxvaLorHelper for default and large
                // banners.
                hold.bind(1, adPos, this)
            }
            SenderModules.LARGE_BANNER_TYPE.ordinal -> {
                val hold = holder as LargeAdViewHolder
                hold.bind(2, adPos, this)
            }
            else -> {
                val hold = holder as AZSendersAdapterViewHolder
                hold.bind(showList, position, clickListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Matching uses the enum name, so a type of "LARGE_BANNER_TYPE" yields 2, while null or
        // any other string yields 0 and a show row.
        return when (showList[position].type) {
            SenderModules.DEFAULT_BANNER_TYPE.toString() -> {
                SenderModules.DEFAULT_BANNER_TYPE.ordinal
            }
            SenderModules.LARGE_BANNER_TYPE.toString() -> {
                SenderModules.LARGE_BANNER_TYPE.ordinal
            }
            else ->{
                SenderModules.SENDER.ordinal
            }
        }
    }

    override fun getItemCount() = showList.size

    /**
     * notifyDataSetChanged rebinds every row, which is needed because header visibility depends on
     * each row's neighbour in the new list.
     */
    fun setFilter(filteredShows: List<Show>) {
        showList.clear()
        showList.addAll(filteredShows)
        notifyDataSetChanged()
    }

    class AZSendersAdapterViewHolder(private val binding: ListItemSendersShowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(shows: List<Show>, position: Int, clickListener: ((Show) -> Unit)) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            // The first character of the name is uppercased, so "arte" gives "A", and a null name
            // leaves the header text null.
            val sectionChar = shows[position].name?.substring(0, 1)?.uppercase(Locale.ROOT)
            binding.sectionHeader.text = sectionChar
            // set the margin for the first sender item on the screen
            if (position == 0) {
                params.setMargins(SENDER_LEFT_MARGIN, SENDER_TOP_MARGIN, 0, SENDER_BOTTOM_MARGIN)
                binding.sectionHeader.layoutParams = params
                binding.sectionContainer.visibility =
                    ViewGroup.VISIBLE
            } else {
                binding.sectionContainer.visibility =
                    setSectionContainerVisibility(shows[position - 1], shows[position])
            }

            binding.showItemName.text = shows[position].name
            val imageUrl169 = shows[position].image169
            ImageHelper.loadImageWithFallBack(
                imageUrl169,
                binding.showItemImage,
                R.drawable.fallback_placeholder
            )
            // The lambda captures the list and position from this bind, so a tap reports the show
            // that was bound here.
            binding.showContainer.setOnClickListener {
                clickListener(shows[position])
            }
        }

        /**
         * Returns GONE only when the previous item has a blank type and both names start with the
         * same letter, ignoring case. For example, "Arte" after "ARD" hides its header, but the
         * same name after a banner item shows the header again.
         */
        private fun setSectionContainerVisibility(previousShow: Show, currentShow: Show): Int {
            if (previousShow.type.isNullOrBlank()) {
                val azSecondaryChar = previousShow.name?.substring(0, 1)
                val azPrimaryChar = currentShow.name?.substring(0, 1)
                if (azSecondaryChar.equals(azPrimaryChar, ignoreCase = true)) {
                    return ViewGroup.GONE
                }
            }
            return ViewGroup.VISIBLE
        }
    }

    /**
     * Both ad holders pass their container to the adapter's private createAdSlot, so ad creation
     * and the helper stay in the adapter.
     */
    class DefaultAdViewHolder(private val binding: IxvalorBannerDefaultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(adType: Int, adPos: Int, adapter: AZSendersAdapter) {
            val ixvaLorContainer = binding.ixvaLorContainer
            adapter.createAdSlot(adType, adPos, ixvaLorContainer)
        }
    }

    class LargeAdViewHolder(private val binding: IxvalorBannerLargeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(adType: Int, adPos: Int, adapter: AZSendersAdapter) {
            val ixvaLorContainer = binding.ixvaLorContainer
            adapter.createAdSlot(adType, adPos, ixvaLorContainer)
        }
    }

    /**
     * Every ad slot in this adapter uses the same zone id, built from one fixed key, and differs
     * from the others only in ad type and position.
     */
    private fun createAdSlot(adType: Int, adPos: Int, adContainer: LinearLayout) {
        ixvaLorHelper.createIxvaLorAdView(
            adType,
            adPos,
            adContainer,
            ixvaLorHelper.createAdZoneId("unterhaltung")
        )
    }

}

/*
 * Lists settings menu entries from a fixed list of navigation items, one row per item. Each row
 * shows its item's text and passes the tapped item to the click listener. It hides its bottom
 * divider only when it is the last row.
 */
package de.elletec.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.elletec.video.data.model.NavigationItem
import de.elletec.video.databinding.ListItemSettingsItemBinding

class SettingsAdapter(private val navigationItems: List<NavigationItem>,
                      private val clickListener: (NavigationItem) -> (Unit)) : RecyclerView.Adapter<SettingsAdapter.SettingsMenuAdapterViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsMenuAdapterViewHolder {
        val itemBinding = ListItemSettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsMenuAdapterViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SettingsMenuAdapterViewHolder, position: Int) {
        holder.bind(navigationItems, position, clickListener)
    }

    override fun getItemCount(): Int {
        return navigationItems.size
    }

    class SettingsMenuAdapterViewHolder(private val binding: ListItemSettingsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The whole list and the position are passed in, rather than a single item, so the row can
         * tell whether it is last; for example, with 4 items, position 3 hides the divider.
         */
        fun bind(navigationItems: List<NavigationItem>, position: Int, clickListener: (NavigationItem) -> (Unit)) {
            with(binding) {
                menuItemName.text = navigationItems[position].text
                menuItemName.setOnClickListener {
                    clickListener.invoke(navigationItems[position])
                }
                // Bottom divider is only disabled for the last item
                bottomDivider.visibility = if (position == navigationItems.size - 1) View.GONE else View.VISIBLE
            }
        }
    }
}

package de.elletec.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import de.elletec.video.data.model.CategoryItem
import de.elletec.video.data.model.NavigationItem
import de.elletec.video.databinding.ListItemCategoriesGroupBinding
import de.elletec.video.databinding.ListItemCategoriesItemBinding
import de.elletec.video.interfaces.NavigationListener

/**
 * Exposes the navigation items as expandable groups. The child of a group is an entry of that
 * item's children list, and clicks on both levels are reported to the listener as a CategoryItem.
 */
class CategoriesAdapter(private val navigationItems: List<NavigationItem>, private val listener: NavigationListener) : BaseExpandableListAdapter() {

    companion object {
        private const val IMAGE_ROTATION = 180f
    }

    override fun getGroupCount(): Int {
        // Every navigation item is its own group
        return navigationItems.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The children of a group are the children of its navigation item
        return navigationItems[groupPosition].children?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): NavigationItem {
        return navigationItems[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NavigationItem? {
        // Gives null when the group has no children list. An index past the end of an existing
        // list is not guarded.
        return navigationItems[groupPosition].children?.let {
            navigationItems[groupPosition].children?.get(childPosition)
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids repeat across groups, so they are only unique within one group. hasStableIds
     * returns false to match.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Function to get view for each navigation item and handle expand collapse state
     * handles clicks on items without children
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val category = getGroup(groupPosition)
        // Use the view binding object as the view holder.
        // We check if we have previously stored a binding object in the convert view.
        // If not a new binding is created during inflation
        val categoryViewBinding = if (convertView?.tag is ListItemCategoriesGroupBinding) {
            // A recycled view is reused only if its tag holds a group binding. Any other tag leads
            // to a fresh inflation.
            convertView.tag as ListItemCategoriesGroupBinding
        } else {
            null
        } ?: ListItemCategoriesGroupBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        // New view containing the list item UI
        val groupView = categoryViewBinding.root.apply {
            // Stores the binding in the tag so the next recycle of this view can find it.
            tag = categoryViewBinding
        }

        // Setup title
        categoryViewBinding.title.text = category.text

        // set group indicator state (expanded / collapsed)
        if (isExpanded) {
            // Turns the indicator upside down while the group is expanded.
            categoryViewBinding.imageGroupIndicator.rotation = IMAGE_ROTATION
        } else {
            categoryViewBinding.imageGroupIndicator.rotation = 0f
        }

        // Handle click event for menu item without subitems / children
        if (getChildrenCount(groupPosition) == 0) {
            categoryViewBinding.imageGroupIndicator.visibility = View.GONE

            categoryViewBinding.wrapperClickCell.apply {
                isClickable = true
                // A top-level entry has no parent, so the parent name is null.
                setOnClickListener { listener.onClicked(createCategoryNavigationItem(category, null)) }
            }
        } else {
            // do nothing for expandable group
            categoryViewBinding.imageGroupIndicator.visibility = View.VISIBLE
            // The cell stays non-clickable so the tap expands or collapses the group. A listener
            // left over from a recycled childless group has no effect while the cell cannot be
            // clicked.
            categoryViewBinding.wrapperClickCell.isClickable = false
        }

        return groupView
    }

    private fun createCategoryNavigationItem(navigationItem: NavigationItem, parentName: String?): CategoryItem {
        return CategoryItem(navigationItem.text, navigationItem.section, navigationItem.link, navigationItem.ivw, parentName, navigationItem.logo)
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Use the view binding object as the view holder
        // We check if we have previously stored a binding object in the convert view
        // If not a new binding is created during inflation
        val itemViewBinding = if (convertView?.tag is ListItemCategoriesItemBinding) {
            convertView.tag as ListItemCategoriesItemBinding
        } else {
            null
        } ?: ListItemCategoriesItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

        val childView = itemViewBinding.root

        // child item without nested subitems
        val childCategoryItems = getGroup(groupPosition).children?.get(childPosition)

        childCategoryItems?.let { categoryItem ->
            // Add reference to the view holder
            childView.tag = itemViewBinding

            itemViewBinding.title.text = categoryItem.text

            itemViewBinding.title.setOnClickListener {
                // The group's text becomes the parent name of the child entry.
                listener.onClicked(createCategoryNavigationItem(categoryItem, getGroup(groupPosition).text))
            }
            // Don't show a divider below the last subitem
            itemViewBinding.dividerView.visibility = if (isLastChild) View.GONE else View.VISIBLE
        }

        return childView
    }

    /**
     * Child clicks are handled by the title listener, not by list selection.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    override fun hasStableIds(): Boolean {
        return false
    }
}

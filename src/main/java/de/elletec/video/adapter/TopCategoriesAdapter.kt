/*
 * Shows top categories in a RecyclerView with one row per category summary, and no rows when the
 * list is null. Binding a row loads the category's image and sets its name. A tap converts the
 * summary into a CategoryItem and passes it to the click listener.
 */
package de.elletec.video.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.elletec.video.data.database.CategorySummaryView
import de.elletec.video.data.model.CategoryItem
import de.elletec.video.databinding.ListItemTopCategoryBinding
import de.elletec.video.helper.ImageHelper

class TopCategoriesAdapter(private val topCategories: List<CategorySummaryView>?,
                           private val clickListener: (CategoryItem) -> (Unit)) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopCategoryViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TopCategoryViewHolder).bind(topCategories?.get(position), clickListener)
    }

    /**
     * A null list yields zero rows, so onBindViewHolder has no position to bind against a null
     * list.
     */
    override fun getItemCount(): Int = topCategories?.size ?: 0

    class TopCategoryViewHolder(private val binding: ListItemTopCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A null summary leaves the row's views unchanged. The summary is returned to the caller,
         * but onBindViewHolder ignores the return value.
         */
        fun bind(topCategory: CategorySummaryView?, clickListener: (CategoryItem) -> (Unit)): CategorySummaryView? {
            with(binding) {
                topCategory?.let {
                    topCategoryLayout.setOnClickListener {
                        clickListener(createCategoryItem(topCategory))
                    }
                    ImageHelper.loadImage(topCategory.image, binding.topCategoryImage)
                    topCategoryName.text = topCategory.name
                }

            }
            return topCategory
        }

        /**
         * Copies the summary's fields into a CategoryItem, parsing its stored URL string into a
         * Uri for the link and keeping its parent name and image.
         */
        private fun createCategoryItem(topCategory: CategorySummaryView): CategoryItem {
            return CategoryItem(topCategory.name, topCategory.section, Uri.parse(topCategory.url), topCategory.ivwTag,
                    topCategory.parentName, topCategory.image)
        }

        companion object {
            fun create(parent: ViewGroup): TopCategoryViewHolder {
                val itemBinding = ListItemTopCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TopCategoryViewHolder(itemBinding)
            }
        }
    }
}

/*
 * Callback for a clicked category item; implementers must override it.
 */
package de.elletec.video.interfaces

import de.elletec.video.data.model.CategoryItem

interface NavigationListener {
    fun onClicked(categoryItem: CategoryItem)
}

/*
 * Category entry whose link is an android Uri. It carries no JSON annotations and is not
 * Serializable.
 */
package de.elletec.video.data.model

import android.net.Uri

data class CategoryItem(
    val text: String?,
    val section: String? = "",
    val link: Uri?,
    val ivw: String? = "",
    val parentName: String?,
    val image: String? = null
)

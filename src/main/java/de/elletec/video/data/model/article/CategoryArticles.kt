/*
 * Groups a category label with its articles.
 */
package de.elletec.video.data.model.article

import de.elletec.video.data.model.Article

/**
 * Unlike its sibling models, this class is not Serializable.
 */
data class CategoryArticles (
    var Category:String? = null,
    var Articles: List<Article>? = null
)

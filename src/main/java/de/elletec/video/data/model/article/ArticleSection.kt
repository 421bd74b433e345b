/*
 * Wraps a single Section as a ConvertedArticleData subtype, defaulting to null.
 */
package de.elletec.video.data.model.article

data class ArticleSection(

        var section: Section? = null

) : ConvertedArticleData()

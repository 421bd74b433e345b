/*
 * Declares an empty open class usable as a common supertype.
 */
package de.elletec.video.data.model.article

open class ConvertedArticleData

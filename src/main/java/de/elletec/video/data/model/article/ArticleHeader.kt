/*
 * Carries an article's top-level fields without the body section list, as a ConvertedArticleData
 * subtype; unlike ArticleData, it has no Gson key annotations.
 */
package de.elletec.video.data.model.article

data class ArticleHeader(
    var articleId      : String?                = null,
    var articleUrl         : String?                = null,
    var articleDate        : String?                = null,
    var articleHeadline    : String?                = null,
    var articleKicker      : String?                = null,
    var articleIntro       : Section?               = null,
    var advertising : ArticleAdvertising?    = null,
    var tracking    : ArticleTracking?       = null
): ConvertedArticleData()

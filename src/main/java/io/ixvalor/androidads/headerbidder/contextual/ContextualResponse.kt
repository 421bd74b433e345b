package io.ixvalor.androidads.headerbidder.contextual

/**
 * Answer of the contextual service: the IAB categories of the content, e.g. code "IAB1-2".
 */
data class ContextualResponse(val categories: List<Category>? = null) {

    data class Category(val code: String = "")
}

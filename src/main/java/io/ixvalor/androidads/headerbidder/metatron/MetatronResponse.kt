package io.ixvalor.androidads.headerbidder.metatron

/**
 * Answer of the segment service; an empty field is not sent.
 */
data class MetatronResponse(
    val seg: String = "",
    val tthc: String = "",
    val j4: String = "",
    val j5: String = "",
    val dp4: String = "",
    val dp5a: String = "",
    val dp5b: String = "",
    val dp5c: String = "",
    val dp5d: String = ""
)

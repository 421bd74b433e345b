package io.ixvalor.androidads.headerbidder.yieldlab

import com.google.gson.annotations.SerializedName

/**
 * Holds one entry of the Yieldlab JSON array. SerializedName maps the dotted and renamed keys,
 * while ylpb, used and yieldlabPos are filled in locally after parsing.
 */
data class YieldlabResponse (
    val ylp:  String = "",
    @SerializedName("c.ylid")
    val ylidc: String = "",
    @SerializedName("c.partner")
    val ylpac: String = "",
    var ylpb: String = "",
    @SerializedName("c.ad")
    val yladc: String = "",
    @SerializedName("adsize")
    val ylsz : String = "",
    @SerializedName("id")
    val ylyp: String = "",
    var used: Boolean = false,
    var yieldlabPos: String = "" // position key from the configured id list
    )

/*
 * Holds the playback state of a list of article videos: the positions, the videos, the views that
 * show them and a callback that receives the whole playlist object.
 */
package de.elletec.video.data.model.article

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both positions default to 0, and the smart-clip flag defaults to true.
 */
data class ActiveVideoPlayList (
    @SerializedName("startPosition"     ) var startPosition     : Int = 0,
    @SerializedName("currentPosition"   ) var currentPosition   : Int = 0,
    @SerializedName("shouldPlaySmartClip") var shouldPlaySmartClip : Boolean = true,
    @SerializedName("videos"            ) var videos            : List<ArticleVideo>? = null,
    @SerializedName("recycler"          ) var recycler          : RecyclerView? = null,
    @SerializedName("parentContainer"   ) var parentContainer   : ConstraintLayout? = null,
    @SerializedName("playListListener"  ) var playListListener  : ((ActiveVideoPlayList)->Unit)? = null
) : Serializable

/*
 * Gson-mapped playlist record that groups a titled list of article videos.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Each property defaults to null, so an absent JSON key stays null.
 */
data class ArticleVideoPlayList(

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("videos")
	var videos: List<ArticleVideo>? = null
): Serializable

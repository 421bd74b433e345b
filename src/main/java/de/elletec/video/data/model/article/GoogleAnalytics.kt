/*
 * Serializable Gson model carrying an article screen's tracking fields: ids, headline, categories
 * and dates.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Dates and categories stay raw strings, and nothing here parses them, so their format is whatever
 * the JSON sends.
 */
data class GoogleAnalytics(

	@field:SerializedName("masterId")
	var masterId: String? = null,

	@field:SerializedName("screenName")
	var screenName: String? = null,

	@field:SerializedName("headline")
	var headline: String? = null,

	@field:SerializedName("categories")
	var categories: String? = null,

	@field:SerializedName("publicationDate")
	var publicationDate: String? = null,

	@field:SerializedName("cmsPublicationDateTime")
	var cmsPublicationDateTime: String? = null,

	@field:SerializedName("lastUpdateDate")
	var lastUpdateDate: String? = null,

	@field:SerializedName("cmsLastUpdateDateTime")
	var cmsLastUpdateDateTime: String? = null
) : Serializable

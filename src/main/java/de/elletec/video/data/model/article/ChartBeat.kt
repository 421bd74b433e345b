/*
 * Gson-mapped tracking metadata holding section and author lists, a view id and a title.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The lists are declared as ArrayList, so Gson fills them with ArrayList instances.
 */
data class ChartBeat(

	@field:SerializedName("sections")
	var sections: ArrayList<String>? = null,

	@field:SerializedName("authors")
	var authors: ArrayList<String>? = null,

	@field:SerializedName("viewId")
	var viewId: String? = null,

	@field:SerializedName("title")
	var title: String? = null
) : Serializable

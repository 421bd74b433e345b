/*
 * Gson-mapped bundle of an article's tracking data: an ivw string plus Google Analytics, ressort
 * and Chartbeat objects, each nullable.
 */
package de.elletec.video.data.model.article

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ArticleTracking(

        @SerializedName("ivw")
        var ivw: String? = null,

        @SerializedName("googleAnalytics")
        var googleAnalytics: GoogleAnalytics? = null,

        @SerializedName("ressort")
        var ressort: RessortTracking? = null,

        @SerializedName("chartbeat")
        var chartbeat: ChartBeat? = null

) : Serializable

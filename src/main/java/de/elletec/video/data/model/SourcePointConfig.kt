/*
 * Gson model of account, property and pm ids plus authId; all fields are var and can be reassigned
 * after parsing.
 */
package de.elletec.video.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SourcePointConfig(
    @SerializedName("accountId") var accountId: Int?,
    @SerializedName("propertyName") var propertyName: String?,
    @SerializedName("propertyId") var propertyId: Int?,
    @SerializedName("pmId") var pmId: String?,
    @SerializedName("authId") var authId: String
) : Serializable

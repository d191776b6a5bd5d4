/*
 * Gson model of request details; timestampMillis is kept as a string, and nonce is matched by its
 * own field name.
 */
package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName

data class RequestDetails(
    @SerializedName("timestampMillis") val timestampMillis: String?,
    @SerializedName("requestPackageName") val requestPackageName: String?,
    val nonce: String?
)

package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName as c_2

/**
 * timestampMillis is a String and must be parsed before any numeric time comparison.
 */
data class RequestDetails(
    @c_2("timestampMillis") val timestampMillis: String?,
    @c_2("requestPackageName") val requestPackageName: String?,
    val nonce: String?
)

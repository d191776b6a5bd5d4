/*
 * Gson model for the app integrity verdict; every field is nullable, and versionCode is read as a
 * string, not a number.
 */
package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName

data class AppIntegrity(
    @SerializedName("appRecognitionVerdict") val appRecognitionVerdict: String?,
    @SerializedName("certificateSha256Digest") val certificateSha256Digest: List<String>?,
    @SerializedName("packageName") val packageName: String?,
    @SerializedName("versionCode") val versionCode: String?
)

package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName as c_2

/**
 * The digest is a list, so several certificates can arrive; versionCode stays a String.
 */
data class AppIntegrity(
    @c_2("appRecognitionVerdict") val appRecognitionVerdict: String?,
    @c_2("certificateSha256Digest") val certificateSha256Digest: List<String>?,
    @c_2("packageName") val packageName: String?,
    @c_2("versionCode") val versionCode: String?
)

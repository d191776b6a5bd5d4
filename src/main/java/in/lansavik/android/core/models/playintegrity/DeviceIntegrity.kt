/*
 * Gson model holding the device recognition verdict strings as a nullable list.
 */
package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName

data class DeviceIntegrity(
    @SerializedName("deviceRecognitionVerdict") val deviceRecognitionVerdict: List<String>?
)

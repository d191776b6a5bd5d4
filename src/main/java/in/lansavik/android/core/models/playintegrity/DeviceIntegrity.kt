package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName as c_2

/**
 * The device verdict is a list, so several labels, or none, may arrive together.
 */
data class DeviceIntegrity(
    @c_2("deviceRecognitionVerdict") val deviceRecognitionVerdict: List<String>?
)

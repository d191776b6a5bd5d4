package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every section is nullable, so consumers must check each one before reading its verdicts.
 */
data class PlayIntegrityPayload(
    @c_2("deviceIntegrity") val deviceIntegrity: DeviceIntegrity?,
    @c_2("requestDetails") val requestDetails: RequestDetails?,
    @c_2("accountDetails") val accountDetails: AccountDetails?,
    @c_2("appIntegrity") val appIntegrity: AppIntegrity?
)

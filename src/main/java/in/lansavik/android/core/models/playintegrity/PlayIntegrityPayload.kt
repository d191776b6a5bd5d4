/*
 * Verdict payload carried by PlayIntegrityApiResponse, grouping the device, request, account and
 * app sections; Gson leaves any section missing from the JSON null.
 */
package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName

data class PlayIntegrityPayload(
    @SerializedName("deviceIntegrity") val deviceIntegrity: DeviceIntegrity?,
    @SerializedName("requestDetails") val requestDetails: RequestDetails?,
    @SerializedName("accountDetails") val accountDetails: AccountDetails?,
    @SerializedName("appIntegrity") val appIntegrity: AppIntegrity?
)

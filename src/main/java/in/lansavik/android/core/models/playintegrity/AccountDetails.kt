/*
 * Gson model mapping the JSON key appLicensingVerdict to a nullable string.
 */
package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName

data class AccountDetails(
    @SerializedName("appLicensingVerdict") val appLicensingVerdict: String?
)

package `in`.lansavik.android.core.models.playintegrity

import com.google.gson.annotations.SerializedName as c_2

/**
 * The licensing verdict is kept as a plain string and may be null.
 */
data class AccountDetails(
    @c_2("appLicensingVerdict") val appLicensingVerdict: String?
)

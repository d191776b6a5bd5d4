/*
 * Wraps the list of Groups that Gson reads from the JSON key groups, empty by default.
 */
package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName

data class CardGroupConfig(
    @SerializedName("groups") val groups: ArrayList<Groups>? = ArrayList(),
)

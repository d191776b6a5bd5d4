package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * Defaults to a fresh empty list per instance, but can still be null.
 */
data class CardGroupConfig(
    @c_2("groups") val groups: ArrayList<Groups>? = ArrayList(),
)

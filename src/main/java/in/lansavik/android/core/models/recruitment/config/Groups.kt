package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * Items default to an empty list, but null is still accepted.
 */
data class Groups(
    @c_2("name") val name: String? = null,
    @c_2("code") val code: String? = null,
    @c_2("items") val items: List<String>? = ArrayList(),
)

package `in`.lansavik.android.core.models.vo360.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable despite their defaults, so an explicit null can still reach callers.
 */
data class View360Config(
    @c_2("is_NTB") val isNTB: Boolean? = false,
    val disabledComponents: List<String>? = null,
)

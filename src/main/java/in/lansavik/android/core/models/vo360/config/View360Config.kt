/*
 * Holds the is_NTB flag and disabled component names, defaulting to false and null.
 */
package `in`.lansavik.android.core.models.vo360.config

import com.google.gson.annotations.SerializedName

data class View360Config(
    @SerializedName("is_NTB") val isNTB: Boolean? = false,
    val disabledComponents: List<String>? = null,
)

/*
 * Describes one onboarding next state: a name, a code, a URL, and string-keyed options and params
 * maps, each read from the JSON key of the same name.
 */
package `in`.lansavik.android.core.models.leads

import com.google.gson.annotations.SerializedName

data class OnboardingNextStates(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("options")
        val options: Map<String, String>? = mapOf(),
        @SerializedName("params")
        val params: Map<String, String>? = mapOf()
)

package `in`.lansavik.android.core.models.leads

import com.google.gson.annotations.SerializedName as c_2

/**
 * Omitted maps default to empty, but explicit nulls are still allowed.
 */
data class OnboardingNextStates(
        @c_2("name")
        val name: String? = null,
        @c_2("code")
        val code: String? = null,
        @c_2("url")
        val url: String? = null,
        @c_2("options")
        val options: Map<String, String>? = mapOf(),
        @c_2("params")
        val params: Map<String, String>? = mapOf()
)

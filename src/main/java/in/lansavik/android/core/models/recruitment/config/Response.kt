package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * The two section fields default to empty objects rather than null, but their types stay nullable,
 * so readers must still null-check.
 */
data class Response(
    @c_2("enabled")
    val enabled: Boolean? = null,

    @c_2("code")
    val code: String? = null,

    @c_2("primary_section")
    val primarySection: PrimarySection? = PrimarySection(),

    @c_2("key_metrics")
    val keyMetrics: KeyMetrics? = KeyMetrics()
)

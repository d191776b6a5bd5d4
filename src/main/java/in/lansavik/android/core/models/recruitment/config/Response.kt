/*
 * Maps a config JSON object with Gson: a flag, a code and two nested sections.
 */
package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName

/**
 * Absent section keys keep their default empty instances rather than null.
 */
data class Response(
    @SerializedName("enabled")
    val enabled: Boolean? = null,

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("primary_section")
    val primarySection: PrimarySection? = PrimarySection(),

    @SerializedName("key_metrics")
    val keyMetrics: KeyMetrics? = KeyMetrics()
)

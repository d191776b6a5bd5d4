/*
 * Describes one chart entry that Gson maps from JSON, with a name, code, card and graph types and
 * a grouping config.
 */
package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and has a default, so a missing key does not fail parsing.
 */
data class Charts(
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("card_type") val cardType: String? = null,
    @SerializedName("graph_type") val graphType: String? = null,
    @SerializedName("card_group_config") val cardGroupConfig: CardGroupConfig? = CardGroupConfig(),
)

package `in`.lansavik.android.core.models.recruitment.config

import com.google.gson.annotations.SerializedName as c_2

/**
 * A nested config defaults to an empty instance, yet remains nullable, so check it.
 */
data class Charts(
    @c_2("name") val name: String? = null,
    @c_2("code") val code: String? = null,
    @c_2("card_type") val cardType: String? = null,
    @c_2("graph_type") val graphType: String? = null,
    @c_2("card_group_config") val cardGroupConfig: CardGroupConfig? = CardGroupConfig(),
)

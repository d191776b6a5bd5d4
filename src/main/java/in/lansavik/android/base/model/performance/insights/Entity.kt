/*
 * Describes one entity and its insights; code alone has no default, so it must always be given.
 */
package `in`.lansavik.android.base.model.performance.insights

import nc.c_2

data class Entity(
    @c_2("type")
    val type: String? = null,

    @c_2("code")
    val code: String,

    @c_2("name")
    val name: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("insights")
    val insights: List<Insight> = emptyList()
)

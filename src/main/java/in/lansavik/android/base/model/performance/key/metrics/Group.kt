/*
 * A group with an optional id and name, a code list and cards.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class Group(
    @c_2("id") val id: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("goal_definition_code") val codes: List<String> = arrayListOf(),
    var cards: List<Card> = arrayListOf()
)

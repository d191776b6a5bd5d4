/*
 * Maps a cards response through Gson: a title, input filters, the cards, a next map of integers
 * and optional goal groups.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import com.google.gson.annotations.SerializedName
import `in`.lansavik.android.base.inputfields.InputFieldType

/**
 * Every parameter has a default, so Kotlin creates a no-argument constructor; keys missing from
 * the JSON keep "Summary" and the empty collections.
 */
data class CardsResponseBody(
    @SerializedName("title")
    val title: String? = "Summary",
    @SerializedName("filters")
    val filters: List<InputFieldType>? = listOf(),
    @SerializedName("cards")
    val cards: MutableList<Card> = mutableListOf(),
    @SerializedName("next")
    val next: Map<String, Int> = mutableMapOf(),
    @SerializedName("goal_groups")
    val goalGroups: GoalGroups? = null
)

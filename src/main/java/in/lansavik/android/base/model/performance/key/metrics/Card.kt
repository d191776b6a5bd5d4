/*
 * Describes a metrics card read through Gson, with a CardContext and an extras map that have no
 * serialized names, so Gson matches them by their field names.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class Card(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("goal_definition_code")
    var goalDefinitionCode: String,
    @SerializedName("frequency")
    var frequency: String? = null,
    @SerializedName("date_range")
    var dateRange: DateRange? = null,
    var context: CardContext = CardContext(),
    var extras: Map<String, String>? = null
) {
    /**
     * Copies every field except context, which gets a new empty CardContext; dateRange and extras
     * keep the same object references as the source card.
     */
    constructor(card: Card) : this(
        card.title,
        card.description,
        card.goalDefinitionCode,
        card.frequency,
        card.dateRange,
        extras = card.extras
    )
}

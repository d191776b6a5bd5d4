/*
 * Gson-mapped metric card with title, description, goal code, frequency and date range, plus a
 * CardContext and an extras map.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class Card(

  @SerializedName("title")
  var title: String? = null,
  @SerializedName("description")
  val description : String? = null,
  @SerializedName("goal_definition_code")
  var goalDefinitionCode: String,
  @SerializedName("frequency")
  var frequency: String? = null,
  @SerializedName("date_range")
  var dateRange: DateRange? = null,

  var context: CardContext = CardContext(),

  var extras : Map<String, String>? = null

) {

  /**
   * Copies every field from card except context, which gets a fresh empty CardContext, so the copy
   * never shares the source's context; dateRange and extras are the same references.
   */
  constructor(card: Card) : this(card.title, card.description, card.goalDefinitionCode, card.frequency, card.dateRange, CardContext(), card.extras)
}

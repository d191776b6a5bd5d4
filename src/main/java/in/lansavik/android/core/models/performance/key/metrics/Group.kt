/*
 * Goal group whose codes are read from goal_definition_code, with a mutable cards list that starts
 * empty and has no SerializedName.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class Group (
  @SerializedName("id")
  val id: String? = null,

  @SerializedName("name")
  val name: String? = null,

  @SerializedName("goal_definition_code")
  val codes: List<String> = ArrayList(),

  var cards: List<Card> = ArrayList()
)

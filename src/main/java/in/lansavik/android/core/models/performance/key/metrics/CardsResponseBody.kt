/*
 * Gson-mapped response holding a page title, filter input fields, the cards list, a next map of
 * ints and optional goal groups.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.inputfields.InputFieldType

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, Gson builds through the no-arg constructor, so "Summary" and the
 * empty collections apply when a key is absent.
 */
data class CardsResponseBody(

  @SerializedName("title")
  val title: String? = "Summary",

  @SerializedName("filters")
  val filters : List<InputFieldType>? = emptyList(),

  @SerializedName("cards")
  val cards: List<Card> = ArrayList(),

  @SerializedName("next")
  val next: Map<String, Int> = LinkedHashMap(),

  @SerializedName("goal_groups")
  val goalGroups: GoalGroups? = null

)

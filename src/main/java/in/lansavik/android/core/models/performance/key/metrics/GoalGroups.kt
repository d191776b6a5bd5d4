/*
 * Wraps the goal_groups object, whose data array lists the Group entries.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class GoalGroups (

  @SerializedName("data")
  val data : List<Group> = ArrayList()

)

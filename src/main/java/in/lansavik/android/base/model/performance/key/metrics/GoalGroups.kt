/*
 * Wraps a list of Group entries under the data key, empty by default.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class GoalGroups(@c_2("data") val data: List<Group> = arrayListOf())

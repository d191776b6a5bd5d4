/*
 * Single-method callback, usable as a lambda, receiving the clicked record.
 */
package funnel

import `in`.lansavik.android.core.models.recruitment.funnel.GroupedRecordSets

fun interface FunnelItemClickListener {
    fun onItemClick(groupedRecordSets: GroupedRecordSets?)
}

/*
 * Pairs a Lead with its edit permission and a mutable expanded flag; isExpanded also takes part in
 * equals and hashCode.
 */
package app.lead.tasks

import `in`.lansavik.android.core.models.leads.Lead

data class DedupItem(
    var isExpanded: Boolean,
    val lead: Lead,
    val canEdit: Boolean
) {
    override fun toString(): String = "Dedup(isExpanded=$isExpanded, lead=$lead, canEdit=$canEdit)"
}

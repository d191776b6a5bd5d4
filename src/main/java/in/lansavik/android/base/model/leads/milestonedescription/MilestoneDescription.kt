/*
 * Holds a milestone message with its classification and field, all nullable.
 */
package `in`.lansavik.android.base.model.leads.milestonedescription

data class MilestoneDescription(
    val classification: String?,
    val field: String?,
    val message: String?
)

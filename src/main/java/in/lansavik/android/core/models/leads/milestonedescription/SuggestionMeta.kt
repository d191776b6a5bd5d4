/*
 * Same classification and field pair as MilestoneDescription, minus the message.
 */
package `in`.lansavik.android.core.models.leads.milestonedescription

data class SuggestionMeta(
        val classification: String?,
        val field: String?
)

/*
 * Carries classification, field and message strings, each of which may be null.
 */
package `in`.lansavik.android.core.models.leads.milestonedescription

data class MilestoneDescription(
        val classification: String?, val field: String?, val message: String?)

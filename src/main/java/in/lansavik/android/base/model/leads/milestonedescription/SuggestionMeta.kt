/*
 * Pairs a suggestion's classification with its field; either may be null.
 */
package `in`.lansavik.android.base.model.leads.milestonedescription

data class SuggestionMeta(
    val classification: String?,
    val field: String?
)

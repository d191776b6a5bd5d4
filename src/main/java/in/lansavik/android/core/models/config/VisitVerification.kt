/*
 * Visit check settings; all four fields are required, non-null values.
 */
package `in`.lansavik.android.core.models.config

data class VisitVerification(
    val allowedLocationSources: List<String>,
    val actionsEnabled: List<String>,
    val deviationAllowed: Boolean,
    val enabled: Boolean
)

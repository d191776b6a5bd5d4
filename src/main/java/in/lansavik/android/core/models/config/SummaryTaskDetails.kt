/*
 * Wraps a single task code, which may be null.
 */
package `in`.lansavik.android.core.models.config

data class SummaryTaskDetails(val taskCode: String?)

/*
 * Pairs a nullable parameter code with a nullable attribute string.
 */
package `in`.lansavik.android.core.models.leads

data class Param(
        val code: String?,
        val attribute: String?
)

/*
 * Nullable approval flag and field-mapping list, defaulting to false and empty.
 */
package `in`.lansavik.android.core.models.approvals

data class FieldLevelApproval(val enabled: Boolean? = false, val fieldMappings: List<String>? = emptyList())

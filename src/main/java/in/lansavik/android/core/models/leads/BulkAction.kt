/*
 * Names a bulk action with an optional array of action types that can be reassigned.
 */
package `in`.lansavik.android.core.models.leads

data class BulkAction(val action: String, var actionType: Array<String>? = null)

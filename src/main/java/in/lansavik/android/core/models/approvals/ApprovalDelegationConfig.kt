/*
 * Nullable delegation flag, default false, with a mutable list of authority strings.
 */
package `in`.lansavik.android.core.models.approvals

data class ApprovalDelegationConfig (
        val enable:Boolean? = false,
        val authority:MutableList<String>?= ArrayList())

/*
 * Describes one approver step: its level, regions, status, pending count, metadata and current
 * assignment.
 */
package `in`.lansavik.android.core.models.approvals

/**
 * Each property is nullable but defaulted, so a no-argument instance holds empty strings, zeros
 * and empty collections.
 */
data class NextApprovers(
        val name: String? = "",
        val code: String? = "",
        val level: Int? = 0,
        val type: String? = "",
        val size: Int? = 0,
        val regions: MutableList<String>? = ArrayList(),
        val status: String? = "",
        val message: String? = "",
        val pendingApprovals: Int? = 0,
        val metaData: Map<String, Any>? = HashMap(),
        val currentAssignment: ApprovalAssignment? = null)

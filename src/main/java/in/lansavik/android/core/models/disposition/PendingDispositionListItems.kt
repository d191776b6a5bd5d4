/*
 * Describes one pending entry: call metadata, an optional Lead, participants and disposition
 * details, all nullable. Only dispositionInfo and dateSeparator can be reassigned after creation.
 */
package `in`.lansavik.android.core.models.disposition

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.leads.Lead

data class PendingDispositionListItems(
    val medium: String?,
    val callType: String?,
    val dispositionType: String?,
    val vo: Lead?,
    val category: String?,
    val participants: List<CodeName>?,
    var dispositionInfo: DispositionInfo?,
    val calendarItemCode: String?,
    var dateSeparator: String?
)

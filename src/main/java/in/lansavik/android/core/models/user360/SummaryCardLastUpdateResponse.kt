/*
 * Holds a nullable list of Update entries, so callers must handle an absent list.
 */
package `in`.lansavik.android.core.models.user360

import `in`.lansavik.android.core.models.common.Update

data class SummaryCardLastUpdateResponse(
    val updates: List<Update>?
)

/*
 * Sync status and error details for one ActivityHistory metadata entry; all fields are nullable.
 */
package `in`.lansavik.android.core.models.calendar

data class ActivityHistoryMetaResponse(val syncStatus: String?,
                                       val error: String?,
                                       val errorMessage: String?)

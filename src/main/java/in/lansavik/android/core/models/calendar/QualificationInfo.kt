/*
 * Mutable holder for a task-selection disable flag, the allowed task codes and a source task code.
 */
package `in`.lansavik.android.core.models.calendar

data class QualificationInfo(
    var isDisableTaskSelection: Boolean, var allowedTasks: List<String>,
    var sourceActivityTaskCode: String
)

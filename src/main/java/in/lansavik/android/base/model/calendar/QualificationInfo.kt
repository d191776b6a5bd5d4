/*
 * Carries whether task selection is disabled, which task codes are allowed, and the source task
 * code.
 */
package `in`.lansavik.android.base.model.calendar

data class QualificationInfo(
    var isDisableTaskSelection: Boolean,
    var allowedTasks: MutableList<String>,
    var sourceActivityTaskCode: String
)

/*
 * Carries lists of ICodeName values used to prefill assignees, participants and vos, each empty by
 * default.
 */
package `in`.lansavik.android.base.model.inputfields

import `in`.lansavik.android.core.models.common.ICodeName

data class AssigneeGroupViewPrepopulate(
    var prepopulateAssignees: List<ICodeName> = ArrayList(),
    var prepopulateParticipants: List<ICodeName> = ArrayList(),
    var prepopulateVos: List<ICodeName> = ArrayList()
) {
}

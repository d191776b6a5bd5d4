/*
 * Holds three reassignable lists of ICodeName entries, each starting as an empty ArrayList when
 * not passed in.
 */
package `in`.lansavik.android.core.models.inputfields

import `in`.lansavik.android.core.models.common.ICodeName

data class AssigneeGroupViewPrepopulate(
    var prepopulateAssignees: List<ICodeName> = ArrayList(),
    var prepopulateParticipants: List<ICodeName> = ArrayList(),
    var prepopulateVos: List<ICodeName> = ArrayList(),
)

/*
 * Lists value data types and gives each one its string form.
 */
package `in`.lansavik.android.core.models.inputfields.oif.integration

enum class ValueDataType {
    form, vo_referral, task_vos, bo_referral, vo, task, vo_assignee, vo_creator;

    /**
     * Underscored constants print with hyphens, so vo_assignee prints as "vo-assignee"; form, vo
     * and task keep their plain names.
     */
    override fun toString(): String {
        return when (this) {
            vo_referral -> "vo-referral"
            task_vos -> "task-vos"
            bo_referral -> "bo-referral"
            vo_assignee -> "vo-assignee"
            vo_creator -> "vo-creator"
            else -> super.toString()
        }
    }
}

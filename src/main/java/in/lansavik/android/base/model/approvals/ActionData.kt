/*
 * Carries an approval action's state, from state, task code, module and mode, all nullable.
 */
package `in`.lansavik.android.base.model.approvals

data class ActionData(val state: String?,
                      val fromState: String?,
                      val taskCode: String?,
                      val module: String?,
                      val mode: String?)

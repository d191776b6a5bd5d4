/*
 * Pairs an optional message, default empty, with a list of input field values, default empty.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

data class ApprovalDelegationData(val message:String?="",
                                  val inputs:List<InputFieldValue>? = ArrayList())

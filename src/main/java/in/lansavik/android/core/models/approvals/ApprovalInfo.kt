/*
 * Describes one approval item: its type, action and optional ActionData, NextApprovers lists for
 * next approvers and approver codes, VO and task codes, and description inputs. Two pending flags
 * and the nullable current and last ApprovalAssignment values hold assignment state.
 */
package `in`.lansavik.android.core.models.approvals

import `in`.lansavik.android.core.models.inputfields.InputFieldValue

/**
 * Every parameter has a default, so callers may omit any of them, including additionalInfo.
 */
data class ApprovalInfo(val type:String?="",
                        val actionData: ActionData?= null,
                        val action:String?="",
                        val nextApprovers:MutableList<NextApprovers>?= ArrayList(),
                        val approverCodes:MutableList<NextApprovers>?= ArrayList(),
                        val voCode:String?="",
                        val taskCode:String?="",
                        val descriptionFields : List<InputFieldValue>? = ArrayList(),
                        val assigneeActionPending:Boolean?=false,
                        val originalActionPending:Boolean?=false,
                        val currentAssignment: ApprovalAssignment?=null,
                        val lastAssignment: ApprovalAssignment?=null,
                        val additionalInfo: String?=""
                        )

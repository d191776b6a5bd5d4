package approval

import app.approval.ApprovalHelper
import `in`.lansavik.android.core.models.approvals.ApprovalInfo

object ApprovalReviewUtil {

    /**
     * A request is reviewed field by field when its state change has field level approval turned
     * on.
     */
    fun isReviewRequired(info: ApprovalInfo?): Boolean {
        val fieldLevelApproval = ApprovalHelper.instance.findApprovalMapping(info)?.fieldLevelApproval ?: return false
        return fieldLevelApproval.enabled == true
    }
}

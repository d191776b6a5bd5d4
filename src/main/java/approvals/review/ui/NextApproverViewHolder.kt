/*
 * Binds one next-approver entry into an approval condition row and opens a detail sheet when an
 * approver is chosen. bindApprover hands this holder, the approver, the item code and the approver
 * count to the binding. It then flushes the binding and tints the divider. openApproverSheet acts
 * only on the exact, case-sensitive type "GROUP". For that type it serializes the approver to JSON
 * and shows ApprovalGroupBottomSheet through the activity's fragment manager. "USER" and any other
 * type are only logged.
 */
package approvals.review.ui

import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.approvals2.ApprovalGroupBottomSheet
import app.databinding.ApprovalConditionRowBinding
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.NextApprovers

class NextApproverViewHolder(
        viewDataBinding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener?,
        private val mFA: FragmentActivity,
        private val mItemCode: String,
        private val mItems: List<NextApprovers>
) : ItemViewHolder(viewDataBinding, listener) {

    companion object{
        private val TAG = NextApproverViewHolder::class.java.name
    }

    private var binding: ApprovalConditionRowBinding = viewDataBinding as ApprovalConditionRowBinding

    /**
     * Casts the divider background to GradientDrawable and tints it with the secondary UI color.
     */
    private fun paintBackground() {
        ((binding.dividerView.background) as GradientDrawable)?.run {
            UiUtil.paintImageDrawable(this, UiUtil.getSecondaryColor())
        }
    }

    public fun bindApprover(approver: NextApprovers){
        binding.run{
            setApproverModel(this@NextApproverViewHolder)
            setNextApprovers(approver)
            setName(mItemCode)
            // The level is the total number of approvers, not this row's position: with three
            // approvers every row gets level 3.
            setLevel(mItems.size)
            executePendingBindings()
            // Runs after executePendingBindings, so the tint is applied once the bound values are
            // already in the views.
            paintBackground()
        }
    }

    public fun openApproverSheet(approver: NextApprovers, itemCode: String){
        // The comparison is exact, so a type of "group" falls through to the final else branch.
        if("GROUP"==approver.type){
            Log.d(TAG, "openBaseBottomSheet: group-type approval clicked"+approver.code)
            val sheet = ApprovalGroupBottomSheet.newInstance(Gson.getInstance().toJson(approver), itemCode)
            sheet.show(
                    mFA.supportFragmentManager,
                    sheet.javaClass.simpleName
            )
        }else if("USER" == approver.type){
            Log.d(TAG, "openBaseBottomSheet: user-type approval clicked"+approver.code)
        } else {
            Log.d(TAG, "openBaseBottomSheet: non user/group type clicked.")
        }
    }

}

package `in`.lansavik.android.base.approvals

import android.view.View
import android.widget.LinearLayout
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import app.databinding.ApprovalActionsButtonsBinding
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.approvals.ApprovalActionsButtonsData

class ApprovalButtonStyler(private val binding: ApprovalActionsButtonsBinding) {
    private val buttonsData = ApprovalActionsButtonsData()

    fun showApproved() {
        binding.root.context?.let {
            buttonsData.btnApproveString = it.getString(R.string.approved)
        }
        buttonsData.btnApproveVisibility = View.VISIBLE
        buttonsData.btnDeclineVisibility = View.GONE
        buttonsData.btnReviewVisibility = View.GONE
        binding.approveLayout.updateLayoutParams<LinearLayout.LayoutParams> { setMargins(0, 0, 0, 0) }
        val bgDrawable: GradientDrawable? = binding.approveLayout.background as? GradientDrawable
        bgDrawable?.mutate()
        bgDrawable?.setStroke(
            UiUtil.getDpToPixel(1),
            ContextCompat.getColor(binding.approveLayout.context, R.color.manager_card_green)
        )
        binding.data = buttonsData
    }

    fun showDeclined() {
        binding.root.context?.let {
            buttonsData.btnDeclineString = it.getString(R.string.declined)
        }
        buttonsData.btnApproveVisibility = View.GONE
        buttonsData.btnDeclineVisibility = View.VISIBLE
        buttonsData.btnReviewVisibility = View.GONE
        binding.declineLayout.updateLayoutParams<LinearLayout.LayoutParams> { setMargins(0, 0, 0, 0) }
        val bgDrawable: GradientDrawable? = binding.declineLayout.background as? GradientDrawable
        bgDrawable?.mutate()
        bgDrawable?.setStroke(
            UiUtil.getDpToPixel(1),
            ContextCompat.getColor(binding.declineLayout.context, R.color.manager_card_red)
        )
        binding.data = buttonsData
    }

    fun showDeclineAndApprove() {
        binding.root.context?.let {
            buttonsData.btnDeclineString = it.getString(R.string.decline_text)
            buttonsData.btnApproveString = it.getString(R.string.approve)
        }
        buttonsData.btnApproveVisibility = View.VISIBLE
        buttonsData.btnDeclineVisibility = View.VISIBLE
        buttonsData.btnReviewVisibility = View.GONE
        binding.declineLayout.updateLayoutParams<LinearLayout.LayoutParams> { setMargins(0, 0, UiUtil.getDpToPixel(8), 0) }
        binding.approveLayout.updateLayoutParams<LinearLayout.LayoutParams> { setMargins(UiUtil.getDpToPixel(8), 0, 0, 0) }
        binding.data = buttonsData
    }

    fun showReview() {
        buttonsData.btnApproveVisibility = View.GONE
        buttonsData.btnDeclineVisibility = View.GONE
        buttonsData.btnReviewVisibility = View.VISIBLE
        binding.data = buttonsData
    }
}

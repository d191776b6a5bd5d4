/*
 * Renders one review field as a read-only input with a hint header, plus optional approve and
 * decline controls. bind clears the container, adds the field view, then wires approval. The
 * chosen action is kept on the item in actionContainerState. The item's approvalStateObserver
 * writes new states back there and restyles the buttons, so a recycled holder shows the item's
 * last choice. Tapping an action other than the current one opens ApprovalDismissDialog with the
 * serialized results, the target state and the field code.
 */
package approvals.review.ui

import androidx.lifecycle.Observer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReviewFieldViewHolderBinding
import com.getvymo.android.R
import events.EventBus
import `in`.lansavik.android.base.approvals.ApprovalButtonStyler
import `in`.lansavik.android.base.approvals.ApprovalDismissDialog
import `in`.lansavik.android.base.inputfields.createInputField
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.Results
import `in`.lansavik.android.core.models.approvals.ReviewDataType
import `in`.lansavik.android.core.models.inputfields.EditMode

class ReviewFieldViewHolder(
        private val binding: ReviewFieldViewHolderBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val actionsView = ApprovalButtonStyler(binding.actionContainer)

    /**
     * The action container starts hidden and is shown only when bindApproval finds approvalEnabled
     * set to true.
     */
    init {
        setActionsVisible(false)
    }

    /**
     * A null item, or approvalEnabled false or null, hides the actions. In that case no state,
     * observer or listeners are set.
     */
    private fun bindApproval(item: ReviewDataType.ReviewFieldType?) {
        setActionsVisible(item?.approvalEnabled == true)
        if (item?.approvalEnabled == true) {
            // Restores the saved state before the observer is installed, so the row appears
            // correct straight away.
            applyActionState(item.actionContainerState)
            // Assigning this observer replaces whatever one the item held, binding the item to
            // this holder's buttons.
            item.approvalStateObserver = Observer { state ->
                item.actionContainerState = state
                applyActionState(state)
            }

            binding.actionContainer.apply {
                approveLayout.setOnClickListener(createActionListener(item, "approve"))
                declineLayout.setOnClickListener(createActionListener(item, "decline"))
            }
        }
    }

    /**
     * Adds nothing if the context does not resolve to an activity, or if createInputField returns
     * null. The field is built in READ mode from its own value.
     */
    private fun addInputField(item: ReviewDataType.ReviewFieldType?) {
        CommonUtils.getActivity(binding.root.context)?.let { activity ->
            item?.reviewField?.apply {
                createInputField(
                        this,
                        activity,
                        null,
                        value,
                        EditMode.READ,
                        EventBus.getDefault(),
                        null)?.run {
                    val header: View = activity.layoutInflater.inflate(R.layout.inputfield_hint_layout, null)
                    val label = header.findViewById<TextView>(R.id.label)
                    // A required field gets an asterisk appended, for example a hint "Amount"
                    // becomes "Amount*".
                    label.text = UiUtil.getHintWithRequiredColor(
                            if (isRequired) "${hint}*" else hint,
                            isRequired
                    )
                    binding.container.run {
                        // The header is added before the field's footerView, so the label sits
                        // above it.
                        addView(header)
                        addView(footerView)
                    }
                }
            }
        }
    }

    private fun createActionListener(item: ReviewDataType.ReviewFieldType?, actionContainerState: String): View.OnClickListener {
        return View.OnClickListener { view ->
            onActionClicked(item, actionContainerState, view)
        }
    }

    /**
     * Taps on the already-active action are ignored. If the state is "approve", tapping approve
     * does nothing, while tapping decline opens the sheet. With a null item the current state is
     * null, so the sheet opens with null results and code.
     */
    private fun onActionClicked(item: ReviewDataType.ReviewFieldType?, state: String, view: View) {
        if (item?.actionContainerState != state) {
            showReviewSheet(item?.results, state, item?.reviewField?.code)
        }
    }

    private fun showReviewSheet(results: Results?, state: String, code: String?) {
        val sheet = ApprovalDismissDialog.newInstance(Gson.getInstance().toJson(results), state, "review")
        // The code is added only if the dialog already has an arguments bundle.
        sheet.arguments?.putString("code", code)
        CommonUtils.getActivity(binding.root.context)?.let {
            sheet.show(it.supportFragmentManager, sheet.javaClass.simpleName)
        }
    }

    private fun setActionsVisible(visible: Boolean) {
        binding.actionContainer.rootLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun applyActionState(state: String?) {
        // A null or unrecognized state shows both the decline and approve buttons.
        when (state) {
            "approve" -> actionsView.showApproved()
            "decline" -> actionsView.showDeclined()
            else -> actionsView.showDeclineAndApprove()
        }
    }

    fun bind(item: ReviewDataType.ReviewFieldType?) {
        // Clearing first keeps a recycled holder from stacking the previous field's views.
        binding.container.removeAllViews()
        addInputField(item)
        bindApproval(item)
    }
}

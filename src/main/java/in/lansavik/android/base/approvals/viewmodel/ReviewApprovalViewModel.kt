/*
 * Keeps each reviewed field's approve or decline decision for an approval screen, then turns those
 * decisions into an approval request and sends it. loadReviewData wraps the field lists into
 * read-only review groups and adds an empty decision for every field that needs approval.
 * updateFieldValue records each decision and its inputs, and updateApprovalState works out the
 * overall action from them. submitReview or submitAction builds the request body from that shared
 * state, runs the API call and logs an analytics event. DsmResponseHandler then reports the result
 * to the caller.
 */
package `in`.lansavik.android.base.approvals.viewmodel

import androidx.core.util.Consumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.getvymo.android.R
import com.segment.analytics.Properties

import api.ApiRequest
import api.ResponseCallback

import events.EventBus

import app.approval.ApprovalUtils
import app.network.RetrofitClient

import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Invokable
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.ApprovalRequestBody
import `in`.lansavik.android.core.models.approvals.FieldLevelApprovalInputsBody
import `in`.lansavik.android.core.models.approvals.Results
import `in`.lansavik.android.core.models.approvals.ReviewDataType
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.dsm.DSMResponse
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue

import java.security.GeneralSecurityException
import java.util.Locale

class ReviewApprovalViewModel : ViewModel() {
    /**
     * Holds the overall action, "approve" or "decline", which is exposed as approvalState; it
     * starts as "approve", and resetFieldStates sets it back to that.
     */
    private val approvalStateData = MutableLiveData("approve")
    private val reviewDataList = MutableLiveData<List<ReviewDataType>>(mutableListOf())

    /**
     * Keyed by field code and holding "" (undecided), "approve" or "decline"; only
     * approval-enabled fields get keys, so the submit check and the field-level request body cover
     * only those fields.
     */
    private val fieldStates = mutableMapOf<String, String>()
    /**
     * Holds the extra inputs given with each field's decision, under the same keys as fieldStates.
     */
    private val fieldInputs = mutableMapOf<String, List<InputFieldValue>>()

    /**
     * Marks the field as needing approval by checking its code against the task's approvalInfo,
     * and as a side effect adds the field to the shared decision maps.
     */
    private fun createReviewFieldType(inputFieldType: InputFieldType, results: Results?): ReviewDataType.ReviewFieldType {
        return ReviewDataType.ReviewFieldType(inputFieldType).also {
            it.approvalEnabled = ApprovalUtils.isApprovalEnabled(inputFieldType.getCode(), results?.data?.task?.approvalInfo).also { isApprovalEnabled ->
                // Fields needing approval start with no decision and no inputs
                if (isApprovalEnabled) {
                    fieldStates[inputFieldType.getCode()] = ""
                    fieldInputs[inputFieldType.getCode()] = emptyList()
                }
            }
            it.results = results
        }
    }

    /**
     * Makes every field read-only before wrapping it, so the review screen shows the values
     * without letting them be edited; fields keep the order of the list.
     */
    private fun createReviewGroupType(codeName: CodeName, list: List<InputFieldType>, results: Results?): ReviewDataType.ReviewGroupType {
        val reviewGroupType = ReviewDataType.ReviewGroupType(codeName.getCode(), codeName.getName())
        list.forEach {
            it.setReadOnly(true)
            val reviewFieldType = createReviewFieldType(it, results)
            reviewGroupType.inputs.add(reviewFieldType)
        }
        return reviewGroupType
    }

    // The overall action is a decline as soon as any single field is declined
    private fun updateApprovalState() {
        var approvalState = "approve"
        for ((_, v) in fieldStates) {
            if (v == "decline") {
                approvalState = "decline"
                break
            }
        }

        CommonUtils.updateValue(approvalStateData, approvalState)
    }

    val approvalState: LiveData<String>
        get() = approvalStateData
    val reviewData: LiveData<List<ReviewDataType>>
        get() = reviewDataList

    /**
     * A null map posts an empty list; a group whose field list is empty is dropped, so every
     * posted group has at least one field.
     */
    fun loadReviewData(props: Results, map: Map<CodeName, List<InputFieldType>>?) {
        val list = mutableListOf<ReviewDataType.ReviewGroupType>()
        map?.entries?.forEach {
            val reviewGroupType = createReviewGroupType(it.key, it.value, props)
            if (reviewGroupType.inputs.isNotEmpty()) {
                list.add(reviewGroupType)
            }
        }

        CommonUtils.updateValue(reviewDataList, list)
    }

    /**
     * Returns null only when an inputs group is given and fails validation; with no inputs group,
     * inputs are left unset.
     */
    fun buildApprovalRequestBody(results: Results?, inputsGroup: InputFieldsGroup?, processFlow: String?): ApprovalRequestBody? {
        val approvalRequestBody = ApprovalRequestBody()

        inputsGroup?.apply {
            if (validate()) {
                approvalRequestBody.inputs = getInputFieldValues()
            } else {
                return null
            }
        }

        // Only the "review" flow sends per-field results; approved is true only for "approve", so
        // {a: "approve", b: ""} gives a=true and b=false.
        if (processFlow == "review") {
            val approvals = mutableMapOf<String?, FieldLevelApprovalInputsBody?>()
            for ((code, state) in fieldStates) {
                val approved = state == "approve"
                val inputs = fieldInputs[code] ?: emptyList()
                val fieldLevelApprovalInputsBody = FieldLevelApprovalInputsBody(approved, inputs)
                approvals[code] = fieldLevelApprovalInputsBody
            }

            approvalRequestBody.fieldLevelApprovalInputs = approvals
        }

        approvalRequestBody.nextApprovers = results?.data?.task?.approvalInfo?.nextApprovers
        // Falls back to 0 when the summary or its pending count is missing.
        approvalRequestBody.pendingApproval = results?.approvalSummary?.approvalSummaryData?.pendingApprovals ?: 0

        return approvalRequestBody
    }

    /**
     * Keeps every field code but clears its decision, so submitReview is blocked until each field
     * is decided again.
     */
    fun resetFieldStates() {
        fieldStates.keys.forEach {
            fieldStates[it] = ""
            fieldInputs[it] = emptyList()
        }
        CommonUtils.updateValue(approvalStateData, "approve")
    }

    fun submitAction(action: String?, results: Results?, processFlow: String?, inputsGroup: InputFieldsGroup?, showToastConsumer: Consumer<String>, actionSubmittedInvokable: Invokable) {
        // If validation fails, the method stops here with no request and no callback.
        val approvalRequestBody: ApprovalRequestBody = buildApprovalRequestBody(results, inputsGroup, processFlow) ?: return

        val apiRequest = ApiRequest(DsmResponseHandler(showToastConsumer, action, actionSubmittedInvokable))

        try {
            // The action is upper-cased with Locale.ROOT, so "decline" is always sent as "DECLINE"
            // whatever the device locale is.
            apiRequest.execute(RetrofitClient.getActivityApprovalApi().updateAction(results?.code, action?.uppercase(Locale.ROOT), approvalRequestBody))

            // The event is logged only after execute returns without throwing; on a
            // GeneralSecurityException only the stack trace is logged.
            trackApprovalAction(approvalRequestBody, action, processFlow, results)
        } catch (e: GeneralSecurityException) {
            CommonUtils.printStackTraceInfo(e, "ApprovalDismissDialog")
        }
    }

    /**
     * Any undecided field blocks the call and shows a toast; with no approval-enabled fields the
     * check passes at once.
     */
    fun submitReview(results: Results?, showToastConsumer: Consumer<String>, actionSubmittedInvokable: Invokable) {
        var isNecessaryActionsSelected = true
        for ((_, value) in fieldStates) {
            if (value == "") {
                isNecessaryActionsSelected = false
                break
            }
        }

        if (isNecessaryActionsSelected) {
            // Sends the derived overall action, for example "decline" if one field was declined,
            // with no inputs group.
            submitAction(approvalStateData.value, results, "review", null, showToastConsumer, actionSubmittedInvokable)
        } else {
            showToastConsumer.accept(StringUtils.getString(R.string.review_necessary_actions))
        }
    }

    /**
     * If the given inputs fail validation, nothing is stored and the callback is not invoked.
     */
    fun updateFieldValue(inputFieldCode: String, inputsGroup: InputFieldsGroup?, state: String?, actionSubmittedInvokable: Invokable) {
        if (inputsGroup != null && !inputsGroup.validate()) {
            return
        }

        // A null state stores nothing, but the callback still runs and the overall state is worked
        // out again.
        if (state != null) {
            fieldStates[inputFieldCode] = state
            fieldInputs[inputFieldCode] = inputsGroup?.getInputFieldValues() ?: emptyList()

            // Tells the matching review field's observer about the new state so that its row can
            // update.
            ApprovalUtils.findReviewFieldType(reviewDataList.value, inputFieldCode)?.apply {
                approvalStateObserver?.onChanged(state)
            }
        }

        actionSubmittedInvokable.invoke()
        // Runs after the maps are updated so that the overall action includes this decision.
        updateApprovalState()
    }

    /**
     * Each property is added only when its source value is present; the request body is logged as
     * JSON.
     */
    fun trackApprovalAction(approvalRequestBody: ApprovalRequestBody, action: String?, processFlow: String?, results: Results?) {
        val properties = Properties()

        properties.put(InstrumentationManager.ApprovalProperties.approval_action.toString(), action)
        properties.put(InstrumentationManager.ApprovalProperties.approval_action_body.toString(), Gson.getInstance().toJson(approvalRequestBody))

        processFlow?.let {
            properties.put(InstrumentationManager.ApprovalProperties.action_placed_from.toString(), it)
        }

        results?.data?.task?.apply {
            attributes?.let {
                properties.put(InstrumentationManager.ApprovalProperties.approval_sub_type.toString(), it.action)
                properties.put(InstrumentationManager.ApprovalProperties.approval_name.toString(), it.activityName)
            }
        }

        results?.data?.task?.apply {
            approvalInfo?.let {
                properties.put(InstrumentationManager.ApprovalProperties.approval_type.toString(), it.type)
            }
        }

        InstrumentationManager.trackEvent("Approval Action", properties)
    }

    /**
     * On success, if the response has an error string, only that string is shown and the callback
     * is not invoked.
     */
    private class DsmResponseHandler(
        private val showToastConsumer: Consumer<String>,
        private val action: String?,
        private val actionSubmittedInvokable: Invokable) : ResponseCallback<DSMResponse> {
        override fun onError(message: String) {
            showToastConsumer.accept(message)
        }

        override fun onSuccess(t: DSMResponse?) {
            t?.error?.let {
                showToastConsumer.accept(it)
            } ?: run {
                // Compares with the lower-case action passed in; any other value, null included,
                // shows the approved message.
                showToastConsumer.accept(if ("decline" == action) {
                    StringUtils.getString(R.string.activity_declined)
                } else {
                    StringUtils.getString(R.string.activity_approved)
                })

                // Posts the response on the event bus before invoking the callback.
                EventBus.getDefault().post(t)
                actionSubmittedInvokable.invoke()
            }
        }
    }
}

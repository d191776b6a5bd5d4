/*
 * Builds and submits the form that delegates a user's approval requests to another user for a date
 * range. buildInputFields assembles the field definitions, setupInputFields turns them into an
 * InputFieldsGroup, and the inherited submit flow serialises that group into a POST made by
 * createSubmitTask. When the launching intent carries an existing delegation, the whole form is
 * wrapped behind a revoke yes/no choice. Selection screens opened by individual fields report back
 * through onActivityResult, which uses the callbacks each field registered in putActiveInput.
 * Rendering and cancelling are both reported as analytics events tagged with the parent screen.
 */
package `in`.lansavik.android.base.approvals

import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.getvymo.android.R
import com.google.gson.internal.LinkedTreeMap
import com.segment.analytics.Properties
import `in`.lansavik.android.base.common.BaseAddActivity
import `in`.lansavik.android.base.common.ChipsListener
import `in`.lansavik.android.base.inputfields.InputFieldUtil
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.chips.ChipsEvent
import `in`.lansavik.android.base.inputfields.chips.MeetingChipEvent
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.ApprovalDelegationData
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.SifgOptions
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.core.utils.getStringWhitelabel
import app.settings.AppConfig
import callbacks.TaskCallback
import app.view.CardCallbacks

/**
 * Acts as its own chips listener but ignores chip and meeting-chip events; the response type is
 * only used by the submit task.
 */
class ApprovalDelegationActivity : BaseAddActivity<BaseResponse, BaseResponse>(), AnalyticsScreen {

    companion object

    private var parentScreen = ""
    private lateinit var inputFieldsGroup: InputFieldsGroup
    /**
     * Maps a field code to the card that opened a selection screen; putActiveInput fills it, and a
     * later registration for the same code replaces the earlier one.
     */
    private val refreshInputFieldsMap = mutableMapOf<String, CardCallbacks>()

    /**
     * Returns start date, end date, an optional delegate picker, and remarks, all mandatory,
     * unless an existing delegation replaces them with a single revoke group.
     */
    private fun buildInputFields(): List<InputFieldType> {
        var inputFieldTypes: MutableList<InputFieldType> = mutableListOf()
        val startDate = InputFieldType(
            "date",
            "start_date", true, getString(R.string.start_date)
        )
        startDate.minDate = 0
        inputFieldTypes.add(startDate)

        val endDate = InputFieldType(
            "date",
            "end_date", true, getString(R.string.end_date)
        )
        endDate.minDate = 0
        inputFieldTypes.add(endDate)

        val approvalDelegationConfig = AppConfig.getApprovalDelegationConfig()
        if (approvalDelegationConfig != null) {
            val authority = approvalDelegationConfig.authority
            // The delegate picker is added only when the delegation config exists and lists at
            // least one authority; otherwise the form has no delegate field.
            if (authority != null && authority.isNotEmpty()) {
                // Users belonging to the configured authority categories become the picker's
                // code/name options.
                val response = InputFieldUtil.loadUsersForCategories(this, authority, null)
                val codeNames = InputFieldUtil.userListToCodeNames(response)
                val delegatedTo = InputFieldType(
                    "multi_select_auto_complete",
                    "delegated_to", true, getString(R.string.delegated_to)
                )
                delegatedTo.codeNameSpinnerOptions = codeNames.toTypedArray()
                // The multi-select auto-complete type is restricted to one chosen user, so a
                // delegation goes to exactly one person.
                delegatedTo.isSingleSelect = true
                inputFieldTypes.add(delegatedTo)
            }
        }

        val remarks =
            InputFieldType("text", "remarks", true, getString(R.string.remarks))
        inputFieldTypes.add(remarks)

        if (intent.hasExtra("approval_delegation_data")) {
            val approvalDelegationData = Gson.getInstance()
                .fromJson(intent.getStringExtra("approval_delegation_data"), ApprovalDelegationData::class.java)
            // An existing delegation: the form is shown only when the user chooses not to revoke it
            if (approvalDelegationData?.inputs != null && approvalDelegationData.inputs.isNotEmpty()) {
                val revoked = InputFieldType(
                    "code_name_spinner",
                    "revoked", true, getString(R.string.revoke_delegation)
                )
                revoked.codeNameSpinnerOptions = arrayOf(
                    CodeName("none", getString(R.string.select)),
                    CodeName("yes", getString(R.string.yes)),
                    CodeName("no", getString(R.string.no))
                )
                // Picking "yes" reveals no fields, and picking "no" reveals the full form built
                // above. "none" has no entry. The pairs are copied into a LinkedTreeMap so that
                // insertion order is kept.
                val visibilityConditions = mapOf<String, List<InputFieldType>>(
                    "yes" to ArrayList<InputFieldType>(),
                    "no" to inputFieldTypes
                ).toMap(LinkedTreeMap())
                val sifg = InputFieldType(
                    "sifg",
                    "sifg_revoke_delegation", true, getString(R.string.revoke_delegation)
                )
                sifg.sifgOptions = SifgOptions(revoked, visibilityConditions)
                // The list is replaced by the group alone, so the plain fields are reachable only
                // through its "no" option.
                inputFieldTypes = mutableListOf(sifg)
            }
        }
        return inputFieldTypes
    }

    /**
     * A bundle from activity recreation takes priority over one passed in the "saved_input_fields"
     * extra; with neither present, the result is null.
     */
    private fun getSavedInputFields(savedInstanceState: Bundle?): Bundle? {
        return if (savedInstanceState != null) savedInstanceState else {
            if (intent != null && intent.hasExtra("saved_input_fields")) {
                intent.getBundleExtra("saved_input_fields")
            } else null
        }
    }

    private fun setupInputFields(savedInstanceState: Bundle?, fields: List<InputFieldType>) {
        if (fields.isNotEmpty()) {
            val savedInputFields = getSavedInputFields(savedInstanceState)
            val vymoEventBus = UiUtil.getVymoEventBus()

            // Existing fields are cleared only on a fresh launch, so that on recreation the
            // restored bundle drives the group.
            if (savedInstanceState == null) {
                clearInputFields()
            }

            val context = this
            inputFieldsGroup = InputFieldsGroup(
                context, savedInputFields, null, null,
                (intent.getStringExtra("approval_delegation_data")?.let {
                    Gson.getInstance().fromJson(it, ApprovalDelegationData::class.java)?.inputs
                }), fields, EditMode.WRITE, true, vymoEventBus, null, null
            )
            // The group is registered under the "inputs" key, which the submitted form data is
            // built from.
            addFieldWithView("inputs", inputFieldsGroup)
        } else {
            finish()
        }
    }

    override fun getModuleCode(): String? = null

    override fun getFormTitle(): String? = null

    /**
     * The parent screen is read first because the render event sent next uses it as the screen
     * name.
     */
    override fun initForm(savedInstanceState: Bundle?) {
        if (intent.hasExtra("parent_screen")) {
            parentScreen = intent.getStringExtra("parent_screen") ?: ""
        }
        setTitle(R.string.delegate_approval_requests)
        trackFormRendered()
        setupInputFields(savedInstanceState, buildInputFields())
    }

    override fun getChipsListener(): ChipsListener {
        return this
    }

    override fun getEventName(): String {
        return "Delegation Form Rendered"
    }

    override fun getEventProperties(): Properties {
        val properties = Properties()
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName())
        return properties
    }

    override fun onMeetingChip(meetingChipEvent: MeetingChipEvent) {}

    /**
     * Reports the cancellation, returns RESULT_CANCELED to the caller and closes; the back button
     * is routed here too.
     */
    override fun cancel(view: View?) {
        InstrumentationManager.trackEvent("Delegation Form Cancelled", getEventProperties())
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun createSubmitTask(): JsonHttpTask<*> {
        return CachedJsonHttpTask(BaseResponse::class.java, object : TaskCallback<BaseResponse> {
            override fun getActivity(): Context {
                return this@ApprovalDelegationActivity
            }

            override fun onSuccess(parsedResponse: BaseResponse?) {
                // A response that parses but carries an error string is handled exactly like a
                // failed request.
                if (parsedResponse?.error != null) {
                    onFailure(parsedResponse.error)
                } else {
                    // On success the caller receives RESULT_OK with an empty intent.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            }

            override fun onFailure(error: String) {
                // An empty error falls back to the general error message.
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(
                        this@ApprovalDelegationActivity,
                        this@ApprovalDelegationActivity.getStringWhitelabel(R.string.general_error_message),
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    Toast.makeText(this@ApprovalDelegationActivity, error, Toast.LENGTH_LONG).show()
                }
                // Hiding the loader and re-enabling the submit button lets the user correct the
                // form and retry.
                hideLoading()
                enableSubmitButton()
            }

            override fun onTaskEnd() {}
        }, JsonHttpTask.Method.POST, BaseUrls.getApprovalDelegationUrl(), serializeFormParams())
    }

    fun trackFormRendered() {
        InstrumentationManager.trackEvent(getEventName(), getEventProperties())
    }

    override fun onChipsEvent(chipsEvent: ChipsEvent) {}

    @Suppress("WeakerAccess")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only input-field selection results are handled here; every other request code goes to
        // the base activity.
        when (requestCode) {
            // Result of an input field's selection screen
            VymoConstants.REQUEST_CODE_INPUTFIELD -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The "code" extra names the field whose selection screen returned, and that
                    // field receives the result together with its "selected_options".
                    if (!refreshInputFieldsMap.isEmpty() && data != null && data.hasExtra("code")) {
                        val field = refreshInputFieldsMap[data.getStringExtra("code")]
                        if (field != null) {
                            field.launchIntentForResult(data, data.getStringExtra("selected_options"))
                        }
                    }

                    // This check is separate from the one above, so a single result can both
                    // deliver options and trigger the field's clear handling when "clear_click" is
                    // true.
                    if (data != null && data.hasExtra("clear_click")) {
                        val clickBundle = data.extras
                        if (clickBundle != null && clickBundle.getBoolean("clear_click")) {
                            val field = refreshInputFieldsMap[data.getStringExtra("code")]
                            if (field != null) {
                                field.launchIntent(data)
                            }
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        cancel(null)
    }

    /**
     * Field values are written after the base state, so that getSavedInputFields can hand them
     * back to a recreated group.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        inputFieldsGroup.saveState(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The inherited validation flag is reset on every focus change, before the base class
        // handles the event.
        isValidated = false
        super.onWindowFocusChanged(hasFocus)
    }

    @Suppress("WeakerAccess")
    override fun putActiveInput(code: String, cardCallbacks: CardCallbacks) {
        refreshInputFieldsMap[code] = cardCallbacks
    }

    override fun onSuccess(response: BaseResponse?) {

    }

    /**
     * Returns the "parent_screen" extra, or an empty string when it was not given; the analytics
     * event properties use this value.
     */
    override fun getScreenName(): String? {
        return parentScreen
    }
}

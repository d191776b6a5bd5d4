/*
 * Shows a selectable list of leads and either passes the chosen ones to a content-sharing flow or
 * submits a state update for each of them. onCreate binds the layout and the
 * LeadSelectionViewModel. setupViews picks the mode from the "action" extra, and every change to
 * the view model's list redraws the selection title, the select-all box and the button. In update
 * mode, onStateSelected either submits at once or opens UpdateBulkLeadStateActivity, whose result
 * 102 stores its inputs in this intent before proceedWithSubmit runs. startSubmit posts one
 * request per selected code, and the success, failure and offline counters shared by the callbacks
 * decide when the result dialog appears.
 */
package `in`.lansavik.android.base.bulklist.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.brilavan.BrilaVanRefreshListener
import app.settings.AppConfig
import app.config.ConfigAccessor
import app.config.DataController
import app.contentshare.ContentShareUtils
import app.databinding.SuggestionsLayoutBinding
import app.leadlist.BulkProcessingDialogFragment
import app.leads.selection.LeadSelectionViewModel
import app.leads.ui.ListItemAdapter
import multimedia.MultimediaController
import media.upload.MultimediaStateRegistry
import callbacks.TaskCallback
import app.ui.model.LabeledToggle
import app.view.CardCallbacks
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import events.EventBus
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.common.BaseAddActivity
import `in`.lansavik.android.base.inputfields.InputFieldGroupUtil
import `in`.lansavik.android.base.inputfields.chips.ChipsEvent
import `in`.lansavik.android.base.inputfields.chips.MeetingChipEvent
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.add.form.FormUtil
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.disposition.DispositionContext
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.State
import `in`.lansavik.android.core.models.notification.ActionButtonParams
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask

class BulkVoListActivity : BaseAddActivity<Lead, Lead>(), BrilaVanRefreshListener {

    /**
     * Read once from the "action" extra; "action_content_share" and "mmd" select the two modes,
     * and other values set up no button listener.
     */
    private var action: String? = null
    /**
     * Parsed from the JSON "state" extra in "mmd" mode; its code selects the input field types,
     * and an empty code is used while it is null.
     */
    private var selectedState: State? = null

    private lateinit var binding: SuggestionsLayoutBinding
    private lateinit var viewModel: LeadSelectionViewModel

    private lateinit var voListAdapter : ListItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_bulk_vo_list)
        viewModel = ViewModelProvider(this).get(
            LeadSelectionViewModel::class.java)
        // setupViews must run before setupObservers, because the observer's redraw uses the
        // support action bar and the select-all listener that setupViews installs.
        binding.setViewModel(viewModel)
        setupViews()
        setupObservers()
    }

    /**
     * The code of the lead whose request body is being built; onParamsPrepared copies it into
     * "code" and into the disposition calendar code.
     */
    private var currentCode: String? = null
    /**
     * The three counters are reset by startSubmit, and their sum is compared with
     * selectedCodes.size to detect the end of a batch.
     */
    private var successCount = 0
    private var failureCount = 0
    private var offlineCount = 0
    private var successLeads = ArrayList<Lead>()
    /**
     * Returned to the caller through onRefresh when at least one request failed.
     */
    private var failedLeads = ArrayList<Lead>()
    /**
     * The codes submitted in the current batch; its size is the batch total shown in the progress
     * dialog.
     */
    private var selectedCodes = emptyList<String>()
    private var progressDialog : BulkProcessingDialogFragment? = null
    private val postBodies : ArrayList<String?> = ArrayList()

    private fun setupObservers() {
        // Every change to the list, including those pushed by updateSelectedLeads and
        // applySelectAll, recomputes the selection UI.
        viewModel.listItems.observe(this, FunctionObserver { it: List<ListItemViewModel> ->
            Log.e("BulkVoListActivity","list has changed")
            onListChanged()
        })
    }

    /**
     * Copies the adapter's current items, with their checkbox state, back into the view model so
     * that getSelectedLeads and the observer both see the new selection.
     */
    private fun updateSelectedLeads() {
        voListAdapter.getItems().value?.let {
            viewModel.setListItems(it)
        }
    }

    private fun setupUpdateButton(state:State) {
        binding.actionButton.setOnClickListener {
            // The selected leads are read when the button is clicked, not when the listener is
            // set.
            onStateSelected(viewModel.getSelectedLeads(), state)
        }
    }

    private fun showUpdateTitle(state: State) {
        binding.headerView.visibility = View.GONE
        binding.titleText.text = getString(R.string.update_to,state.name.uppercase())
    }

    private fun setupViews() {
        action = intent.getStringExtra("action")
        setSupportActionBar(toolbar)
        Util.showUpButton(this, true)
        // Filled by registerRefreshInputField and read in onActivityResult to route input-field
        // results.
        activeInputs = HashMap()

        // The adapter and the view model share the same LiveData list.
        voListAdapter = ListItemAdapter(this, viewModel.listItems)
        binding.recyclerView.adapter = voListAdapter
        voListAdapter.setCheckListener { _: CompoundButton, _: Boolean ->
            updateSelectedLeads()
        }
        binding.selectAllCheckbox.setOnCheckedChangeListener(selectAllListener)
        binding.selectAllCheckbox.buttonTintList =
            ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault())

        // Content-share mode: the button stays disabled until something is selected, and a click
        // with an empty selection does nothing.
        if (action == "action_content_share") {
            binding.actionButton.visibility = View.VISIBLE
            setUpdateEnabled(false)
            binding.actionButton.setOnClickListener {
                val selectedLeads = viewModel.getSelectedLeads()
                if (!Util.isListEmpty(selectedLeads)) {
                    val firstItem = selectedLeads[0]
                    // The module, and from it the share mediums, come only from the first selected
                    // lead's start state, but all selected leads are passed on.
                    val moduleItem = ConfigAccessor.getModuleByStartState(firstItem?.startState)
                    val mediums =
                        ContentShareUtils.getModuleMediums(moduleItem.code, null)
                    Util.interactionFlow(
                        selectedLeads,
                        this@BulkVoListActivity,
                        mediums,
                        "vo",
                        null,
                        null,
                        null,
                        getString(R.string.share_via)
                    )
                }
            }
            viewModel.loadAllLeads()
        } else if (action == "mmd") {
            intent.getStringExtra("state")?.let {
                selectedState = Gson.getInstance().fromJson(it, State::class.java)
                if (viewModel.loadBulkLeads()) {
                    selectedState?.let {
                        showUpdateTitle(it)
                        setupUpdateButton(it)
                        // Returns from setupViews itself, so the finish() below is skipped.
                        return
                    }
                }
                finish()
            }
        }
    }

    private fun onListChanged() {
        updateSelectionUi()
    }

    /**
     * For example, 3 of 10 items selected gives the title text "3/10", leaves the box unchecked
     * and enables the button; an empty list gives 0 == 0, which checks the box but disables the
     * button.
     */
    private fun updateSelectionUi() {
        val selectedList = viewModel.getSelectedLeads()
        val selectedCount = selectedList.size
        val totalCount = viewModel.listItems.value?.size?:0
        val subtext = "$selectedCount/$totalCount"
        supportActionBar?.setTitle(StringUtils.getString(R.string.s_selected, subtext))

        // The listener is detached while the box is set from code; otherwise unchecking one row of
        // a fully selected list would fire selectAll(false) and clear every row.
        binding.selectAllCheckbox.setOnCheckedChangeListener(null)
        binding.selectAllCheckbox.isChecked = selectedCount == totalCount
        binding.selectAllCheckbox.setOnCheckedChangeListener(selectAllListener)

        setUpdateEnabled(selectedCount > 0)
    }

    private val selectAllListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            selectAll(isChecked)
        }

    private fun selectAll(isChecked: Boolean) {
        // Posts to the current thread's looper and applies the change 100 ms later.
        Handler().postDelayed({
            applySelectAll(isChecked)
        }, 100)
    }

    private fun applySelectAll(isChecked: Boolean) {
        viewModel.selectAll(isChecked)
        // Gives the adapter the same LiveData again so the rows redraw with the new checked state.
        voListAdapter.setItems(viewModel.listItems)
    }

    /**
     * Used for external-source submits: takes the field types for the selected state's code and
     * writes them as JSON into formParams["inputs"], even when the list is empty.
     */
    private fun addInputFieldsToRequest() {
        val code = selectedState?.code ?: ""
        if (inputObject != null) {
            val fieldTypes = getInputFieldsForCode(code)
            if (!TextUtils.isEmpty(moduleCode) && !Util.isListEmpty(fieldTypes)) {
                // Profile values are filled only when a module code exists and the field list is
                // non-empty.
                FormUtil.setValueInProfileFieldsInStateUpdateForm(
                    moduleCode,
                    fieldTypes,
                    HashMap<String, String?>(),
                    emptyList()
                )
            }
            formParams["inputs"] = Gson.getInstance().toJson(fieldTypes)
        }
    }


    /**
     * An invalid form stops this single request with a toast and re-enables submitting; the batch
     * counters are not changed for it.
     */
    private fun submitLeadUpdate(
        code: String,
        postBody: String
    ) {
        if (!areInputsValid()) {
            Toast.makeText(
                this,
                R.string.error_invalid_values_inside_input_fields,
                Toast.LENGTH_SHORT
            ).show()
            hideLoading()
            enableSubmitButton()
        } else {
            CachedJsonHttpTask(
                Lead::class.java, object : TaskCallback<Lead> {
                    override fun getActivity(): Context {
                        return this@BulkVoListActivity
                    }

                    override fun onSuccess(lead: Lead?) {
                        // The response lead takes the code that was submitted before it is
                        // counted.
                        lead?.code = code
                        lead?.let { onLeadSucceeded(it) }
                    }

                    override fun onFailure(errorMsg: String) {
                        // The request body goes along so the failure handler can rebuild the lead
                        // from it.
                        onLeadFailed(errorMsg, postBody)
                    }

                    override fun onTaskEnd() {}
                },
                JsonHttpTask.Method.POST,
                BaseUrls.getUpdateLeadUrl(),
                serializeFormParams()
            ).start()
        }
    }

    /**
     * Requires inputObject to be a Lead. Returns the non-empty list stored on that lead under the
     * code; otherwise it clones the configured types for the code and filters them for the form.
     */
    private fun getInputFieldsForCode(code: String): List<InputFieldType> {
        val lead = inputObject as Lead
        val fields = lead.inputFields

        if (fields!=null && fields.containsKey(code)) {
            val list = fields[code]
            if (list != null && list.size > 0) {
                return list
            }
        }
        val list: List<InputFieldType> =
            InputFieldGroupUtil.cloneInputFieldTypes(ConfigAccessor.getInputFieldTypes()[code] as Array<InputFieldType>?)
        return AppConfig.filterFieldsForForm(list)
    }

    private fun getCompletedCount(): Int = successCount + failureCount + offlineCount

    /**
     * A response that carries an error is counted as a failure, using the response JSON as the
     * body. For example, with 5 codes, 3 successes and 2 failures, the fifth callback calls
     * showResult(3, 2, 0).
     */
    fun onLeadSucceeded(lead:Lead) {
        if (lead.error != null) {
            onLeadFailed(lead.error, Gson.getInstance().toJson(lead))
        } else {
            successLeads.add(lead)
            successCount++
            progressDialog?.updateProgress(getCompletedCount(), selectedCodes.size)
            if (getCompletedCount() >= selectedCodes.size) {
                progressDialog?.showResult(successCount, failureCount, offlineCount)
            }
        }
    }

    /**
     * Rebuilds the lead from the request JSON and attaches the error.
     */
    fun onLeadFailed(errorMsg: String, postBody: String) {
        val lead = Gson.getInstance().fromJson<Lead>(postBody, LeadTypeToken().type)
        lead.error = errorMsg
        progressDialog?.updateProgress(getCompletedCount(), selectedCodes.size)
        // When ConfigAccessor.isLocationShared() is true and there is no network, the lead counts
        // as offline and its validation spec is updated for offline use; otherwise it joins
        // failedLeads.
        if (ConfigAccessor.isLocationShared() && !NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            val allInputFieldMap = collectInputFieldValueMap()
            val types = `in`.lansavik.android.base.util.add.form.Util.getListOfInputFieldType(inputFields, allInputFieldMap)
            `in`.lansavik.android.base.util.add.form.Util.updateValidationSpecOffline(types, allInputFieldMap, moduleCode)
            offlineCount++
        } else {
            failedLeads.add(lead)
            failureCount++
        }
        if (getCompletedCount() >= selectedCodes.size) {
            progressDialog?.showResult(successCount, failureCount, offlineCount)
        } else {
            return
        }
    }

    override fun getFormTitle(): String {
        TODO("Not yet implemented")
    }

    private fun setUpdateEnabled(enabled: Boolean) {
        binding.actionButton.isEnabled = enabled
        // A disabled button is drawn at 30% opacity.
        binding.actionButton.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * When no input object is set yet, the list must be non-empty, because first() throws on an
     * empty list. External-source leads are submitted directly; other leads open
     * UpdateBulkLeadStateActivity, whose result code 102 is handled in onActivityResult.
     */
    private fun onStateSelected(
        selectedLeads: List<Lead>,
        state: State
    ) {
        if(inputObject == null) {
            setInputObject(selectedLeads.first())
        }
        if(inputObject.isExternalSource) {
            proceedWithSubmit()
            return
        }
        if (selectedLeads.isNotEmpty()) {
            UpdateBulkLeadStateActivity.start(this, selectedLeads, state)
        }
    }

    /**
     * Builds a disposition context from currentCode when there is no "input" extra or when call
     * handling v2 is enabled; otherwise it takes the context from the ActionButtonParams in
     * "input" and leaves it out when that is null.
     */
    override fun onParamsPrepared(params:MutableMap<String, String?>) {
        params["code"] = currentCode
        if(inputObject != null && inputObject.isExternalSource) {
            params["source"] = Gson.getInstance().toJson(inputObject.source)
            params["external_id"] = Gson.getInstance().toJson(inputObject.externalId)
            params["lead"] = Gson.getInstance().toJson(inputObject)
        }
        if(intent.extras == null
            || !intent.hasExtra("input")
            || Util.isCallHandlingV2Enabled()) {
            val disposition = DispositionContext().apply {
                setDispositionCalendarCode(currentCode)
                setDispose(true)
            }
            params["disposition_context"] = Gson.getInstance().toJson(disposition)
        } else {
            val actionButtonParams: ActionButtonParams = Gson.getInstance().fromJson(
                intent.extras?.getString("input"),
                ActionButtonParams::class.java
            )

            actionButtonParams.dispositionContext?.let {
                params.put("disposition_context",
                    Gson.getInstance().toJson(actionButtonParams.dispositionContext))
            }
        }
    }

    /**
     * The codes come from "selected_vo_bulk_leads", set in onActivityResult, or else from the
     * current selection. Form inputs come from addInputFieldsToRequest for external sources, or
     * else from the "bulkLeadInputFields" JSON map.
     */
    override fun startSubmit() {
        offlineCount = 0
        failureCount = 0
        successCount = 0
        progressDialog = BulkProcessingDialogFragment()
        selectedCodes = (intent.getStringArrayExtra("selected_vo_bulk_leads")?.toList()?:viewModel.getSelectedLeads().map {
            it.code
        })

        val nextState = intent.getStringExtra("next_state")
        if (inputObject.isExternalSource) {
            addInputFieldsToRequest()
        } else if (intent.hasExtra("bulkLeadInputFields")) {
            val inputFields = intent.getStringExtra("bulkLeadInputFields")
            val formParams = Gson.getInstance()
                .fromJson<Map<String, String>>(inputFields, InputMapTypeToken().getType())
            this.formParams.putAll(formParams)
            this.formParams["inputs"]=formParams["inputs"]
        }
        // The type is sent as a JSON string literal
        this.formParams["type"]="\"$nextState\""
        progressDialog?.show(this, this, selectedCodes.size)
        // Each pass sets the code before serializing, so every body carries its own code. Requests
        // start without waiting, so their callbacks can arrive in any order, and only the counters
        // track completion.
        for (code in selectedCodes) {
            currentCode = code
            formParams["code"] = Gson.getInstance().toJson(currentCode)
            postBodies.add(serializeFormParams())
            val postBody = serializeFormParams()
            submitLeadUpdate(
                code, postBody
            )
        }
    }

    override fun getTabLayout(): TabLayout? {
        return null
    }

    override fun getToolbar(): Toolbar {
        return binding.toolbarLayout.toolBar
    }

    override fun initForm(savedInstanceState: Bundle?) {

    }

    override fun getScreenName(): String {
        return "BulkVoListActivity"
    }

    /**
     * Uses the input object's firstUpdateType, then the "start_state" extra, and falls back to
     * "new"; the !! operators throw if the chosen value is null.
     */
    override fun getModuleCode(): String {
        return if (inputObject != null) {
            inputObject.firstUpdateType!!
        } else if (intent != null && intent.hasExtra("start_state")) {
            intent.getStringExtra("start_state")!!
        } else {
            "new"
        }
    }

    /**
     * Starts the media uploads registered under uploadRequestId, and submits right away only when
     * no upload request was started (id 0) or the device is offline.
     */
    override fun proceedWithSubmit() {
        pendingPhotoSubmit = true
        val registryItem = MultimediaStateRegistry.get(uploadRequestId)

        offlineNotificationView?.visibility = View.GONE
        val requestId = MultimediaController.startStateUploads(registryItem, this)

        if (requestId == 0 || !NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            submitWithRefresh()
        }
    }

    override fun createSubmitTask(): JsonHttpTask<*>? {
        return null
    }

    override fun onMeetingChip(event: MeetingChipEvent) {
    }
    override fun onChipsEvent(event: ChipsEvent) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        SourceRouteUtil.passDataFromActivityToFragment(this, requestCode, resultCode, data)
        // Result 102 comes from the state-update screen: its inputs, its next state and the
        // currently selected codes are stored in this intent, where startSubmit reads them.
        if (resultCode == 102) {
            this.intent.putExtra(
                "bulkLeadInputFields",
                data?.getStringExtra("bulkLeadInputFields")
            )
            this.intent.putExtra("next_state", data?.getStringExtra("next_state"))
            this.intent.putExtra(
                "selected_vo_bulk_leads",
                viewModel.getSelectedLeads()
                    .map {
                        it.code
                    }
                    .toTypedArray()
            )
            proceedWithSubmit()
        }
        // Result 101 passes the failure result on to this screen's caller and closes it.
        if (resultCode == 101) {
            setResult(101, data)
            finish()
        }
        // Input-field results go to the input registered under the returned code and are not
        // forwarded to super.
        if (requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD) {
            // A result that is not OK is dropped, and results are ignored while no inputs are
            // registered.
            if (resultCode != Activity.RESULT_OK) return else if (activeInputs!=null && activeInputs.isNotEmpty()) {
                if (data!!.hasExtra("code"))
                    activeInputs?.get(data.getStringExtra("code"))?.launchIntentForResult(
                        data,
                        data.getStringExtra("selected_options")
                    )
                if (data.hasExtra("clear_click") && data.extras!!.getBoolean("clear_click"))
                    activeInputs[data.getStringExtra("code")]?.launchIntent(data)
            }
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity, subForm: Bundle) {
            // Marks the launch with "read_input_value" and carries all extras from the given
            // bundle.
            val intent = Intent(activity, BulkVoListActivity::class.java).apply {
                putExtra("read_input_value", true)
                putExtras(subForm)
            }
            // The caller gets this screen's result under request code REQUEST_CODE_ACTIVITY_UPDATE.
            ActivityCompat.startActivityForResult(activity, intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE, Bundle())
            activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom)
        }

    }

    /**
     * Later input-field results that carry this code are sent to this callback.
     */
    fun registerRefreshInputField(code: String, inputField: CardCallbacks) {
        activeInputs.put(code, inputField)
    }

    /**
     * Posts LabeledToggle(true, screenName) to the event bus. If any request failed, it caches the
     * failed leads as JSON and returns their codes under "failed_vo_bulk_leads" with result 101;
     * offline leads are not returned. Otherwise it finishes without setting a result.
     */
    override fun onRefresh() {


        val returnIntent = Intent()
        EventBus.getDefault().post(LabeledToggle(true,screenName))
        if (failureCount > 0) {
            DataController.setCachedStringBeta(Gson.getInstance().toJson(failedLeads.toList()))
            val leadCodes = failedLeads.map {
                it.code
            }.toMutableList()
            returnIntent.putExtra("failed_vo_bulk_leads", leadCodes.toTypedArray())
            setResult(101, returnIntent)
        }
        finish()
    }

    override fun addFieldView(view: View?) {
    }
}

/*
 * Builds a bulk add-lead form: it reads a list of existing leads, groups them, and shows one
 * editable field group per lead. Leads come from cached codes passed in the intent, or else from a
 * referred-by list request. handleSuccess groups the leads by key into a sorted map. processNext
 * then builds each key's groups on an IO thread, one key after another, and onGroupProcessed
 * appends them to the shared items list shown by the adapter. Placeholder rows show while groups
 * are still being built. On submit, each selected lead code gets its own OfflineWriteTask whose
 * JSON holds only that lead's inputs. The success and failure hooks count responses and call
 * finishProcessing once the count reaches the number of selected codes.
 */
package `in`.lansavik.android.base.lead

import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import app.brilavan.BrilaVanAdapter
import app.brilavan.BrilaVanHelper
import app.brilavan.BrilaVanRefreshListener
import app.brilavan.SelectionRefreshListener
import app.inputfields.InputFieldsGroupEntry
import app.leadlist.BulkProcessingDialogFragment
import callbacks.TaskCallback
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import com.segment.analytics.Properties
import app.config.ConfigAccessor
import app.config.DataController
import io.reactivex.disposables.Disposable
import events.EventBus
import `in`.lansavik.android.base.inputfields.ParentInputField
import `in`.lansavik.android.base.common.BaseAddActivity
import `in`.lansavik.android.base.geofence.GeofenceManager
import `in`.lansavik.android.base.inputfields.InputFieldGroupUtil
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer
import `in`.lansavik.android.base.inputfields.SelectionInputField
import `in`.lansavik.android.base.inputfields.TextInputField
import `in`.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldHelper
import `in`.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.config.QuickAction
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldData
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.leads.Leads
import `in`.lansavik.android.core.models.profile.Profile
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.core.network.task.http.OfflineWriteTask
import `in`.lansavik.android.core.utils.getStringWhitelabel
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.model.LabeledToggle
import io.reactivex.schedulers.Schedulers
import app.settings.AppConfig
import app.tracking.journey.JourneyManager
import app.network.tasks.CachedJsonGetTask
import java.util.TreeMap
import java.util.UUID

class AddBulkLeadsActivity : BaseAddActivity<Lead, Lead>(), AnalyticsScreen,
    BrilaVanRefreshListener {

    private val TAG: String = AddBulkLeadsActivity::class.java.simpleName
    private var actionButtonsLayout: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var selectAllCheckBox: AppCompatCheckBox? = null
    private var adapter: BrilaVanAdapter? = null
    private var disposable: Disposable? = null
    private var inputValues: List<InputFieldValue>? = null
    private var nonEditableFields: List<String>? = null
    private var voId: String? = null
    private var quickAction: QuickAction? = null
    private var relationship: Relationship? = null
    private var lead: Lead? = null
    private var savedBundle: Bundle? = null
    private var progressDialog: BulkProcessingDialogFragment? = null
    /**
     * Per-submit response counters, reset in startSubmit; their sum is totalProcessed, which is
     * compared with processedGroups.size to detect the last response.
     */
    private var successCount: Int = 0
    private var onlineFailureCount: Int = 0
    private var offlineFailureCount: Int = 0
    /**
     * Generated once per activity instance and shared by every lead in one submit, so buildLead's
     * temp codes differ only by the lead code appended after it.
     */
    private val tempCodeSuffix: String = StringUtils.generateRandomString(10)

    /**
     * The same list instance backs the adapter and selectAllListener, so it is only cleared and
     * appended to, never replaced; it is declared before selectAllListener so it exists when that
     * listener is built at construction.
     */
    private val items: MutableList<InputFieldsGroupEntry> = ArrayList()
    /**
     * Sorted keys of leadsByGroup; processNext walks them by index, so it must be set before
     * processNext(0) runs.
     */
    private var groupKeys: List<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openJourneyCarryForward()
    }

    /**
     * Stores the bundle for createGroup and parses every intent extra before initViews, because
     * initViews reads quickAction and may start loading right away. A non-empty "title" extra
     * overrides both the configured "add_lead" string and the default resource.
     */
    override fun initForm(bundle: Bundle?) {
        this.savedBundle = bundle
        val stringResources = getStrings()
        if (stringResources == null || !stringResources.containsKey("add_lead")) {
            setTitle(R.string.add_lead)
        } else {
            title = stringResources["add_lead"]
        }
        if (intent.hasExtra("title")) {
            val titleFromIntent = intent.getStringExtra("title")
            if (!android.text.TextUtils.isEmpty(titleFromIntent)) {
                setTitle(titleFromIntent)
            }
        }
        // Extras forwarded here end up in the request body, because buildRequestJson copies every
        // form param as raw JSON text.
        if (intent.hasExtra("additional_request_params")) {
            putFormParam("disposition_context", intent.extras?.getString("additional_request_params"))
        }
        if (intent.hasExtra("vo")) {
            lead = Gson.getInstance().fromJson(intent.getStringExtra("vo"), Lead::class.java)
        }
        if (intent.hasExtra("relationship_data")) {
            relationship = Gson.getInstance()
                .fromJson(intent.getStringExtra("relationship_data"), Relationship::class.java)
        }
        val quickActionJson = intent.extras?.getString("quick_action")
        if (!android.text.TextUtils.isEmpty(quickActionJson)) {
            quickAction = Gson.getInstance().fromJson(quickActionJson, QuickAction::class.java)
        }
        val inputValuesJson = intent.extras?.getString("input_values")
        if (!android.text.TextUtils.isEmpty(inputValuesJson)) {
            val type = object : TypeToken<List<InputFieldValue>>() {}.type
            inputValues = Gson.getInstance().fromJson(inputValuesJson, type)
        }
        val nonEditableFieldsJson = intent.extras?.getString("non_editable_fields")
        if (!android.text.TextUtils.isEmpty(nonEditableFieldsJson)) {
            val type = object : TypeToken<List<String>>() {}.type
            nonEditableFields = Gson.getInstance().fromJson(nonEditableFieldsJson, type)
        }
        val relationSourceData = intent.extras?.getString("relation_source_data")
        if (!android.text.TextUtils.isEmpty(relationSourceData)) {
            putFormParam("relationships", relationSourceData)
        }
        // Must run last: summary-button text and lead loading depend on the fields parsed above.
        initViews()
    }

    private fun initViews() {
        actionButtonsLayout = findViewById(R.id.action_buttons_layout)
        // Hidden until the final group is processed, so submit cannot start on a partly built
        // form.
        actionButtonsLayout?.visibility = View.GONE

        if (BrilaVanHelper.hasSummaryTask(quickAction)) {
            setSubmitText(R.string.proceed_to_summary)
        }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.itemAnimator = DefaultItemAnimator()

        // All four margins are zero.
        val padding = 0
        recyclerView?.addItemDecoration(MarginItemDecoration(padding, padding, padding, padding))

        // Returns null instead of a non-focusable view when focus search fails.
        recyclerView?.layoutManager = object : LinearLayoutManager(
            this@AddBulkLeadsActivity, RecyclerView.VERTICAL, false
        ) {
            override fun onFocusSearchFailed(
                focused: View, direction: Int,
                recycler: RecyclerView.Recycler, state: RecyclerView.State
            ): View? {
                val result = super.onFocusSearchFailed(focused, direction, recycler, state)
                // A null result stays null, because null?.isFocusable == false evaluates to false.
                return if (result?.isFocusable == false) null else result
            }

            override fun supportsPredictiveItemAnimations(): Boolean = true
        }

        // Clears focus on touch; returning false leaves the event unconsumed, so scrolling and
        // child touches still work.
        recyclerView?.setOnTouchListener { v, _ ->
            v.clearFocus()
            false
        }

        // Adds five type 3 rows before the adapter exists. While items[0] is such a row,
        // isFooterPresent reports true, and the first processed group replaces them.
        addPlaceholderRows()

        adapter = BrilaVanAdapter(items)
        recyclerView?.adapter = adapter

        selectAllCheckBox = findViewById(R.id.select_all)
        selectAllCheckBox?.let { checkBox ->
            checkBox.isChecked = true
            checkBox.buttonTintList =
                ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault())
            checkBox.setOnCheckedChangeListener(selectAllListener)
        }
        // Keeps the select-all box in step with per-group selection changes made through the
        // adapter.
        adapter?.setSelectionRefreshListener(object : SelectionRefreshListener {
            override fun onSelectionChanged() {
                BrilaVanHelper.updateSelectAllCheckBox(selectAllCheckBox, selectAllListener, items)
            }
        })

        // Cached codes from the intent take priority; the network list is fetched only when none
        // of them resolve to a cached lead.
        val vos = readBulkVos()
        if (!Util.isListEmpty(vos)) {
            handleSuccess(vos)
        } else {
            fetchLeads()
        }
    }

    fun disposeRequests() {
        disposable?.dispose()
    }

    private fun onNoLeadsFound() {
    }

    /**
     * Reads the module from the relationship entity, with an empty code when there is none. If no
     * module matches, it returns without loading, and the placeholder rows stay. Example URL tail
     * for start state "new" with page size 20: "&start_state=new&limit=20&skip=0&list_limit=true".
     */
    fun fetchLeads() {
        Log.d(TAG, "fetchLeads called")
        val module: String? = relationship?.entity?.module
        val moduleByCode: ModulesListItem? = ConfigAccessor.getModuleByCode(module ?: "")
        if (moduleByCode == null) {
            return
        }
        val startState: String = moduleByCode.startState
        val vo: Lead? = lead
        val listReferredByLeadsURL = BaseUrls.getReferredByListUrl(vo?.code) +
            "&start_state=" + startState +
            "&limit=" + ConfigAccessor.getListPageSize(startState) +
            "&skip=0&list_limit=true"
        // Results are handed to handleSuccess on success; an empty result and a failure both go to
        // onNoLeadsFound, and the failure is logged with the URL.
        val callback = object : TaskCallback<Leads> {
            override fun onSuccess(leads: Leads?) {
                if (leads != null && !Util.isListEmpty(leads.results)) {
                    handleSuccess(leads.results!!)
                } else {
                    onNoLeadsFound()
                }
            }

            override fun onFailure(error: String) {
                Log.e(TAG, "Exception while fetching data : $error \n URL : $listReferredByLeadsURL")
                onNoLeadsFound()
            }

            override fun onTaskEnd() {
            }

            override fun getActivity(): Context? = null
        }
        CachedJsonGetTask(Leads::class.java, callback, listReferredByLeadsURL, null, null, false).start()
    }

    /**
     * Also used as a guard: once non-empty, later handleSuccess calls are ignored.
     */
    private var leadsForSubmit: List<Lead> = ArrayList()
    /**
     * TreeMap keeps group keys in natural string order, so groups appear sorted by key; for
     * example, keys "b", "a" and "no_grouping" are built in the order a, b, no_grouping.
     */
    private var leadsByGroup: TreeMap<String, MutableList<Lead>> = TreeMap()

    /**
     * Accepts only the first non-empty batch. It stores the batch as the submit list, groups it
     * through the helper, copies the groups into a TreeMap for sorting and fixes groupKeys. With
     * no keys it returns, and the placeholder rows stay.
     */
    private fun handleSuccess(result: List<Lead>) {
        Log.d(TAG, "handleSuccess called")
        if (!Util.isListEmpty(leadsForSubmit)) {
            return
        }
        leadsForSubmit = result
        val baseMap: MutableMap<String, MutableList<Lead>> = BrilaVanHelper.groupLeadsBy(quickAction, result, getLeadForSubmit())
        leadsByGroup = TreeMap(baseMap)
        groupKeys = ArrayList(leadsByGroup.keys)
        if (Util.isListEmpty(groupKeys)) {
            return
        }
        processNext(0)
    }

    /**
     * Builds one key's groups off the main thread and handles the result on the main thread, where
     * onGroupProcessed schedules the next index. The stored disposable is replaced at each step,
     * so disposeRequests cancels only the current step. After an error only the log runs, and no
     * later key is processed.
     */
    private fun processNext(index: Int) {
        Single.fromCallable {
            createGroupsForKey(index)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { t ->
                Log.e(TAG, "The error message is: ${t.message}")
            }
            .subscribe({ processedIndex ->
                onGroupProcessed(processedIndex)
            }, { }).also { disposable = it }
    }

    /**
     * Returns the index it was given, so the chain advances even when a key is skipped for an
     * empty key or an empty lead list. Only the first group of the first container built is
     * expanded, because both lists are empty only for that lead.
     */
    private fun createGroupsForKey(index: Int): Int {
        val key = groupKeys[index]
        val leads = leadsByGroup[key]
        if (Util.isListEmpty(leads) || android.text.TextUtils.isEmpty(key)) {
            return index
        }
        val groupsFromKey: MutableList<InputFieldsGroup> = ArrayList()
        leads?.forEach { l ->
            val group = createGroup(savedBundle, l, key)
            group?.let {
                if (Util.isListEmpty(inputFieldsGroupsContainers) && Util.isListEmpty(groupsFromKey)) {
                    it.expand()
                } else {
                    it.collapse()
                }
                groupsFromKey.add(it)
            }
        }
        // Each container gets a random code and is named after its key; the "no_grouping" key
        // clears both, so that container has no name or code.
        val inputFieldData = InputFieldData()
        inputFieldData.code = UUID.randomUUID().toString()
        inputFieldData.setName(key)
        if ("no_grouping" == key) {
            inputFieldData.setName(null)
            inputFieldData.code = null
        }
        val inputFieldsGroupsContainer = InputFieldsGroupsContainer(
            this,
            groupsFromKey,
            eventBus,
            EditMode.WRITE,
            moduleCode,
            inputFieldData
        )
        inputFieldsGroupsContainers.add(inputFieldsGroupsContainer)
        return index
    }

    /**
     * First call while placeholder rows lead the list: the list is cleared and rebuilt from all
     * containers, plus one loading row. Later calls drop the trailing loading row and append only
     * the new containers, from items.size up to the container count. Example: [c0, c1, row]
     * becomes [c0, c1], then c2 is added, then the row again. A skipped key adds nothing, since
     * start equals end.
     */
    private fun onGroupProcessed(index: Int) {
        if (isFooterPresent()) {
            items.clear()
            for (i in inputFieldsGroupsContainers.indices) {
                val entry = InputFieldsGroupEntry(
                    1,
                    inputFieldsGroupsContainers[i]
                )
                items.add(entry)
            }
            addFooter()
        } else {
            removeFooter()
            val startIndex = items.size
            val endIndex = inputFieldsGroupsContainers.size
            for (i in startIndex until endIndex) {
                val entry = InputFieldsGroupEntry(
                    1,
                    inputFieldsGroupsContainers[i]
                )
                items.add(entry)
            }
            addFooter()
        }
        // Not the last key yet: refreshes the list and chains the next key. On the last key the
        // loading row is removed and the submit buttons appear.
        if (index + 1 < groupKeys.size) {
            adapter?.notifyDataSetChanged()
            processNext(index + 1)
        } else {
            removeFooter()
            adapter?.notifyDataSetChanged()
            actionButtonsLayout?.visibility = View.VISIBLE
        }
        // Shown after every step, so it is visible from the first completed group onward.
        selectAllCheckBox?.visibility = View.VISIBLE
    }

    // Entries of type 3 are placeholder rows, type 1 holds a groups container.
    private fun isFooterPresent(): Boolean {
        return !Util.isListEmpty(items) && 3 == items[0].index
    }

    /**
     * Removes at most one trailing type 3 entry, which is why addFooter adds only one between
     * steps.
     */
    private fun removeFooter() {
        if (Util.isListEmpty(items)) {
            return
        }
        if (3 == items[items.size - 1].index) {
            items.removeAt(items.size - 1)
        }
    }

    private fun addFooter() {
        val placeholderEntry = InputFieldsGroupEntry(
            3,
            null
        )
        items.add(placeholderEntry)
    }

    private fun addPlaceholderRows() {
        val count = 5
        for (i in 0 until count) {
            addFooter()
        }
    }

    /**
     * Built at construction from the items list; the same listener object is passed to
     * updateSelectAllCheckBox, so it can be detached and reattached while the box is set.
     */
    private val selectAllListener: CompoundButton.OnCheckedChangeListener = BrilaVanHelper.getSelectAllListener(items)

    /**
     * Clones the module's configured field types so each lead edits its own copies, then keeps
     * only the bulk fields. A unique id from the lead code is added as a suffix to both field
     * codes and value codes, so the same field in two leads does not clash. Registered as "inputs"
     * plus the lead code, the key buildRequestJson later matches. Returns null when no bulk fields
     * remain, and the caller skips that lead.
     */
    private fun createGroup(bundle: Bundle?, vo: Lead, key: String): InputFieldsGroup? {
        val inputFieldMap = ConfigAccessor.getInputFieldTypes()
        val clonedFields = InputFieldGroupUtil.cloneInputFieldTypes(
            inputFieldMap[moduleCode] as Array<InputFieldType>?
        )
        val bulkFilteredFields = AppConfig.filterBulkFields(clonedFields)

        val referralFieldValue = BrilaVanHelper.createReferralFieldValue(bulkFilteredFields, quickAction, vo)
        val uniqueId = ArrayInputFieldHelper.generateIdForUniqueId(vo.code)
        ArrayInputFieldUtil.applySuffixToCodes(uniqueId, bulkFilteredFields)

        val clonedInputValues = BrilaVanHelper.getInputValuesForIndex(inputValues, vo.code)
        // The referral value is added only when this lead already has an input values list; with a
        // null list it is dropped.
        if (referralFieldValue != null && clonedInputValues != null) {
            clonedInputValues.add(referralFieldValue)
        }
        ArrayInputFieldUtil.applySuffixToValueCodes(uniqueId, clonedInputValues)

        if (!Util.isListEmpty(bulkFilteredFields)) {
            val data = InputFieldData()
            // Group selection is allowed only when the quick action's bulk settings explicitly set
            // canSelect to true.
            data.allowGroupSelection =
                (quickAction?.bulkSettings != null && quickAction?.bulkSettings?.canSelect == true)
            data.grouping = ("no_grouping" != key)
            val group = InputFieldsGroup(
                this, bundle, vo.code, vo.name,
                clonedInputValues, bulkFilteredFields,
                EditMode.WRITE, false, UiUtil.getVymoEventBus(), moduleCode,
                nonEditableFields, data
            )
            registerFieldAndFocus("inputs" + vo.code, group)
            return group
        }
        return null
    }

    /**
     * Text fields give their text, and selection fields give the name of the first selected
     * option. Anything else, including a selection with nothing chosen, falls back to the
     * serialized value.
     */
    private fun extractFieldValue(inputField: ParentInputField): String {
        if (inputField is TextInputField) {
            return inputField.getTextValue()
        }
        if (inputField is SelectionInputField) {
            val selected = inputField.getSelectedOptions()
            if (selected != null && selected.isNotEmpty()) {
                return (selected[0] as ICodeName).name
            }
        }
        return inputField.getSerializedValue()
    }

    /**
     * Without location tracking it uses nameValue. With tracking it uses the name field of the
     * first lead group in the first container. Any empty outcome, including having no containers
     * yet, becomes the "unnamed" string.
     */
    override fun getSourceContext(): String {
        var sourceContext = ""
        if (!ConfigAccessor.isLocationTrackingEnabled()) {
            sourceContext += nameValue
        } else if (!Util.isListEmpty(inputFieldsGroupsContainers)) {
            val firstContainer = inputFieldsGroupsContainers[0]
            var newName = ""
            if (!Util.isListEmpty(firstContainer.getInputFieldsGroups()) &&
                (firstContainer.getInputFieldsGroups()[0] as InputFieldsGroup).getInputField("name") != null
            ) {
                val inputField = (firstContainer.getInputFieldsGroups()[0] as InputFieldsGroup).getInputField("name")
                newName = extractFieldValue(inputField)
            }
            sourceContext += if (!android.text.TextUtils.isEmpty(newName)) {
                newName
            } else {
                getString(R.string.unnamed)
            }
        }
        if (android.text.TextUtils.isEmpty(sourceContext)) {
            sourceContext = getString(R.string.unnamed)
        }
        return sourceContext
    }

    /**
     * Parses the bulk_vos JSON as code/name pairs and keeps only leads found in the local cache;
     * codes with no cached lead are dropped. A missing or empty extra returns an empty list.
     */
    private fun readBulkVos(): ArrayList<Lead> {
        val resultFromBulkBannerActions = ArrayList<Lead>()
        if (intent.hasExtra("bulk_vos")) {
            val bulkVosJson = intent.getStringExtra("bulk_vos")
            val type = object : TypeToken<List<CodeName?>?>() {}.type
            val codeNames: List<CodeName?>? = Gson.getInstance().fromJson(bulkVosJson, type)
            if (!Util.isListEmpty(codeNames)) {
                for (codeName in codeNames!!) {
                    val vo = LeadUtil.getCachedLead(codeName?.code)
                    if (vo != null) {
                        resultFromBulkBannerActions.add(vo)
                    }
                }
            }
        }
        return resultFromBulkBannerActions
    }

    override fun getQuickAction() = quickAction

    override fun getRelationship() = relationship

    /**
     * Asks the layout manager to scroll to the adapter position of each non-empty container in
     * turn, skipping null or empty ones.
     */
    override fun onSubmitBlocked() {
        val adapterItems = adapter?.brilaVanDataList
        if (!adapterItems.isNullOrEmpty()) {
            for (i in adapterItems.indices) {
                val container = adapterItems[i].container
                if (container == null || container.isEmpty || recyclerView?.layoutManager == null) continue
                recyclerView?.layoutManager?.smoothScrollToPosition(recyclerView, null, i)
            }
        }
    }

    /**
     * Codes of every lead in every group, whether selected or not.
     */
    override fun getSubTaskCodesList(): ArrayList<String> =
        BrilaVanHelper.collectLeadCodes(leadsByGroup)

    override fun canPerformSubmit(): Boolean =
        BrilaVanHelper.hasSelectedLeadGroups(processedGroups, inputFieldsGroupsContainers, leadsByGroup)

    /**
     * Starts from all lead codes and narrows them to the selected groups. With none selected it
     * shows an error and returns before any counter changes. Counters are reset before the dialog
     * is sized to the selection, so the totalProcessed checks in the hooks start from zero. One
     * task is sent per selected code.
     */
    override fun startSubmit() {
        processedGroups = BrilaVanHelper.collectLeadCodes(leadsByGroup)
        processedGroups = BrilaVanHelper.getSelectedGroupCodes(inputFieldsGroupsContainers, processedGroups)
        if (Util.isListEmpty(processedGroups)) {
            hideLoading()
            showErrorAndReset(getString(R.string.select_item_to_process))
            return
        }
        offlineFailureCount = 0
        onlineFailureCount = 0
        successCount = 0
        progressDialog = BulkProcessingDialogFragment()
        progressDialog?.show(this, this, processedGroups.size)
        for (subTaskCode in processedGroups) {
            submitLead(subTaskCode)
        }
    }

    /**
     * Each call overwrites the shared submitTask, so after the loop it refers to the last task
     * started.
     */
    private fun submitLead(index: String) {
        submitTask = buildLead(index)
        if (submitTask != null) {
            submitTask!!.execute()
        } else {
            Toast.makeText(this, getStringWhitelabel(R.string.general_error_message), Toast.LENGTH_SHORT).show()
        }
    }

    override fun supportsDraft(): Boolean {
        return false
    }

    /**
     * Posts the refresh events and offers the rating dialog. Data refresh and geofence reset are
     * skipped for DSA users. It then returns source_context to the caller, deletes any draft and
     * closes.
     */
    override fun onRefresh() {
        EventBus.getDefault().post("add_success")
        EventBus.getDefault().post(LabeledToggle(true, getScreenName()))
        Util.launchRatingDialog(this)
        if (!DataController.isDsaUser()) {
            Util.refreshData(this, moduleCode, locationsTimestamp)
            GeofenceManager.getInstance().resetGeofences()
        }
        val intent = Intent()
        intent.putExtra("source_context", this.intent.extras?.getString("source_context"))
        setResult(Activity.RESULT_OK, intent)
        deleteDraftIfPresent(false)
        finish()
    }

    /**
     * Encoded with toJson because buildRequestJson writes param values into the body unquoted, so
     * each value must already be JSON text; "new" is stored as "\"new\"".
     */
    override fun onParamsPrepared(requestParams: MutableMap<String, String?>) {
        val startStateLocal = Gson.getInstance().toJson(moduleCode)
        requestParams["start_state"] = startStateLocal
    }

    /**
     * The dialog is updated before this failure is counted. The failure counts as offline when
     * location is shared, where the offline validation spec is also updated, and as online
     * otherwise. The last response of the batch triggers finishProcessing; for example, with 3
     * selected, 2 successes and then a failure bring totalProcessed to 3.
     */
    override fun onFailureHook(errorMessage: String) {
        progressDialog?.updateProgress(totalProcessed, processedGroups.size)

        if (ConfigAccessor.isLocationShared()) {
            val fieldValuesMap = collectInputFieldValueMap()
            val inputFieldsMap = `in`.lansavik.android.base.util.add.form.Util.getListOfInputFieldType(inputFields, fieldValuesMap)
            `in`.lansavik.android.base.util.add.form.Util.updateValidationSpecOffline(inputFieldsMap, fieldValuesMap, moduleCode)
            offlineFailureCount++
        } else {
            onlineFailureCount++
        }
        if (totalProcessed < processedGroups.size) {
            return
        }
        finishProcessing()
    }

    /**
     * A response that carries an error is counted through onFailureHook, which does its own
     * completion check, so it is never also counted as a success.
     */
    override fun onLeadSuccessHook(response: Lead) {
        if (response.error != null) {
            showErrorResponse(response)
            onFailureHook(response.error)
            return
        }
        successCount++
        progressDialog?.updateProgress(totalProcessed, processedGroups.size)
        if (totalProcessed < processedGroups.size) {
            return
        }
        finishProcessing()
    }

    /**
     * Shows the three counts, then tracks the event and hides loading. The VO count is raised by
     * totalProcessed, which includes failures.
     */
    private fun finishProcessing() {
        progressDialog?.showResult(successCount, onlineFailureCount, offlineFailureCount)
        trackSubmitted()
        hideLoading()
        DataController.incrementVoCount(totalProcessed)
    }

    /**
     * Returns null; tasks are built per lead in submitLead instead.
     */
    override fun createSubmitTask(): JsonHttpTask<*>? = null

    override fun getLeadForSubmit(): Lead? = lead

    private fun trackSubmitted() {
        InstrumentationManager.trackEvent("VO Add Bulk Form Submitted", getAnalyticsProperties())
    }

    override fun getFormTitle(): String? {
        return ConfigAccessor.getModuleByStartState(getModuleCode())?.type
    }

    override fun parseInput(json: String): Lead {
        return Gson.getInstance().fromJson(json, Lead::class.java)
    }

    override fun getAction() = "add_bulk_vo"

    override fun getLeads(): List<Lead> = leadsForSubmit

    override fun isScanFeatureEnabled() = false

    override fun getRenderEventName() = "VO Add Bulk Form Rendered"

    /**
     * Runs from onCreate right after super, so the journey and the render event start before the
     * form is built.
     */
    fun openJourneyCarryForward() {
        val bundle = Bundle()
        bundle.putBoolean("is_journey_carried_forward", true)
        JourneyManager.getInstance().startActivityJourney(this, bundle)
        InstrumentationManager.trackEvent(getRenderEventName(), getAnalyticsProperties())
    }

    /**
     * Parses the request JSON into a temporary lead for the offline copy. Its code is "temp_", the
     * instance suffix and the lead code, and it gets the offline name, module, a pending "add"
     * action and an empty profile. The body handed to the task is built again by a second
     * buildRequestJson call, which puts a new _uuid, so it differs in _uuid from the JSON parsed
     * here.
     */
    private fun buildLead(instance: String?): JsonHttpTask<Lead> {
        val json = buildRequestJson(instance)
        val type = object : TypeToken<Lead?>() {}.type
        val tempLead: Lead = Gson.getInstance().fromJson(json, type)
        val name = buildOfflineName(tempLead)
        tempLead.code = "temp_$tempCodeSuffix$instance"
        tempLead.setName(name)
        tempLead.setFirstUpdateType(moduleCode)
        tempLead.addPendingAction("add")
        tempLead.setProfile(Profile())
        return OfflineWriteTask(
            tempLead,
            BaseUrls.getLeadsUrlByStateLimitSkipCount(moduleCode, 50, 0),
            "results", getLeadClass(), this,
            BaseUrls.getAddLeadUrl(), buildRequestJson(instance), name
        )
    }

    /**
     * Joins the form params into one JSON object, inserting each value unchanged as JSON text. Of
     * the per-lead "inputs…" entries only the one equal to "inputs" plus instance is kept, with
     * dollar signs stripped from its codes and its key cut to "inputs". Example: _uuid, inputsA
     * and inputsB with instance A give {"_uuid": …, "inputs": […]}. A skipped entry continues
     * before isFirst is cleared, so no stray comma is added.
     */
    private fun buildRequestJson(instance: String?): String {
        val paramBuilder = StringBuilder("{")
        var isFirst = true
        val params = formParams
        // Each call writes a fresh random UUID under "_uuid" before the params are serialized.
        params["_uuid"] = Gson.getInstance().toJson(NetworkUtil.randomUuid())
        for ((key, value) in params) {
            if (key.startsWith("inputs")) {
                val type = object : TypeToken<List<InputFieldValue?>?>() {}.type
                val inputList: MutableList<InputFieldValue> =
                    Gson.getInstance().fromJson(value, type)
                ArrayInputFieldUtil.stripDollarFromCodes(inputList)
                val inputListStr = Gson.getInstance().toJson(inputList)
                if (key != "inputs" + instance) {
                    continue
                }
                val newKey =
                    key.substring(0, 6)
                if (!isFirst) {
                    paramBuilder.append(", ")
                }
                paramBuilder.append("\"$newKey\": $inputListStr")
            } else {
                if (!isFirst) {
                    paramBuilder.append(", ")
                }
                paramBuilder.append("\"$key\": $value")
            }
            isFirst = false
        }
        paramBuilder.append("}")
        return paramBuilder.toString()
    }

    override fun getLayoutId() = R.layout.add_bulk_leads

    /**
     * The prefix comes from the configured "add_lead_offline_prefix" string or the resource.
     * Without location tracking it appends the lead's own "name" value. With tracking it appends
     * the name field of the first group in the first container, or "unnamed"; with no containers
     * it appends nothing.
     */
    private fun buildOfflineName(vo: Lead): String {
        var name: String
        val strings = getStrings()
        name = if (strings == null || strings.isEmpty() || !strings.containsKey("add_lead_offline_prefix")) {
            getString(R.string.add_lead_offline_prefix)
        } else {
            strings["add_lead_offline_prefix"] ?: getString(R.string.add_lead_offline_prefix)
        }
        if (!ConfigAccessor.isLocationTrackingEnabled()) {
            name += vo.get("name")
        } else if (!Util.isListEmpty(inputFieldsGroupsContainers)) {
            val inputFieldsGroupsContainer = inputFieldsGroupsContainers[0]
            var newName = ""
            if (!Util.isListEmpty(inputFieldsGroupsContainer.getInputFieldsGroups()) &&
                (inputFieldsGroupsContainer.getInputFieldsGroups()[0] as InputFieldsGroup).getInputField("name") != null
            ) {
                val inputField =
                    (inputFieldsGroupsContainer.getInputFieldsGroups()[0] as InputFieldsGroup).getInputField("name")
                newName = extractFieldValue(inputField)
            }
            if (!android.text.TextUtils.isEmpty(newName)) {
                name += newName
            } else {
                name += getString(R.string.unnamed)
            }
        }
        return name
    }

    override fun getStateCode() = moduleCode

    override fun getScreenName() = "vo_add_bulk_form"

    /**
     * Module type and code are added only when the module is found, and vo_id only when voId is
     * set.
     */
    override fun getAnalyticsProperties(): Properties {
        val module = ConfigAccessor.getModuleByStartState(moduleCode)
        val properties = Properties()
        if (module != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), module.type)
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), module.code)
        }
        if (voId != null) {
            properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), voId)
        }
        return properties
    }

    /**
     * Falls back to "new" when the intent has no start_state.
     */
    override fun getModuleCode(): String = intent.getStringExtra("start_state") ?: "new"

    /**
     * Count of responses handled so far in the current submit.
     */
    val totalProcessed: Int
        get() = successCount + onlineFailureCount + offlineFailureCount

    override fun createResultIntent(): Intent =
        Intent().apply { putExtra("intent_response_data", voId) }

    fun getLeadClass(): Class<Lead> = Lead::class.java

    /**
     * Cancels the group-building step still in flight.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposeRequests()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Title, quick action and request code are put directly on the intent, and the rest
         * through a bundle merged into the extras; initForm reads both kinds back. A null
         * relationship or lead is still serialized and stored, so those extras are always present.
         */
        fun start(activity: Activity, relationship: Relationship?, quickAction: QuickAction, lead: Lead?, bulkVos: String?) {
            val startState = ConfigAccessor.getStartStateForCode(quickAction.module)
            val activityTitle: String? = quickAction.name
            val intent = Intent(activity, AddBulkLeadsActivity::class.java)
            intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD)
            intent.putExtra("title", activityTitle)
            intent.putExtra("quick_action", Gson.getInstance().toJson(quickAction))
            val bundle = Bundle()
            bundle.putString("start_state", startState)
            bundle.putString("relationship_data", Gson.getInstance().toJson(relationship))
            bundle.putString("vo", Gson.getInstance().toJson(lead))
            bundle.putString("bulk_vos", bulkVos)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ADD_LEAD)
            activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom)
        }
    }
}

/*
 * Builds one mapping card for a lead: it inflates a container and a shimmer placeholder, asks a
 * MappingCardViewModel for mapping data, and fills the container with a grouped list, a flat list,
 * a prompt, an error, a no-data or a no-internet view. Requests go out through fetch(), and
 * results come back only through the view model's LiveData observers, which switch the shimmer and
 * pick the content view. Taps on items reach the card as fragment results keyed by the card code
 * and are sent to handleAction. Edit-form and lead-creation flows run in other activities, and a
 * successful return triggers another fetch. The optional StandardCardBinding header takes the
 * title, the last-updated subtitle and the refresh footer.
 */
package `in`.lansavik.android.base.vo360.ui.cards.mapping.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import actions.ActionController
import app.buttons.QuickActionsBottomSheet
import app.databinding.BaseMappingCardBinding
import app.databinding.ErrorMappingCardBinding
import app.databinding.ShimmerCardBinding
import app.databinding.StandardCardBinding
import app.leadlist.LeadListItemView
import app.result.Result2
import app.settings.AppConfig
import app.config.ConfigAccessor
import app.vo360.VoCardsHelper
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.lead.AddLeadActivity
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.getLauncherForActivityResult
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.VO360DetailActivity
import `in`.lansavik.android.base.vo360.ui.FormActivity
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.base.vo360.viewmodel.tabs.MappingCardViewModel
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel
import `in`.lansavik.android.core.models.vo360.common.Action
import `in`.lansavik.android.core.models.vo360.config.MappingCardItemConfig
import `in`.lansavik.android.core.models.vo360.mapping.FiltersMeta
import `in`.lansavik.android.core.models.vo360.mapping.FlatMappingResponse
import `in`.lansavik.android.core.models.vo360.mapping.GroupedMappingResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingDataState
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import java.util.Calendar

/**
 * The constructor is private, so callers go through Builder. The init block at the end does all
 * setup, and Builder hands back only the root view, not this object.
 */
class MappingCardParentView private constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val activity: FragmentActivity,
    private val lead: Lead,
    private val cardConfig: MappingCardItemConfig,
    private val tabCode: String,
    private val cardBinding: StandardCardBinding?,
    private val presenter: ActionController?
) : CoreCardView() {

    /**
     * Assigned in initView, which the init block calls before anything that reads it.
     */
    private lateinit var binding: BaseMappingCardBinding
    private lateinit var shimmerBinding: ShimmerCardBinding
    /**
     * Keyed by cardConfig.code, so each card on the same store owner gets its own view model and
     * survives recreation of this view. Two cards with the same code would share one instance and
     * its LiveData.
     */
    private val cardViewModel: MappingCardViewModel? by lazy {
        ViewModelProvider(viewModelStoreOwner)
            .get(cardConfig.code, MappingCardViewModel::class.java)
    }

    /**
     * Clears every child first, so the container holds exactly one content view afterwards.
     */
    private fun setCardContent(layout: View) {
        binding.cardContainer.removeAllViews()
        binding.cardContainer.addView(layout)
    }

    /**
     * Shows the prompt that asks the user to fetch mapping data, not the shimmer; the shimmer is
     * driven only by setShimmerVisible.
     */
    private fun showLoading() = setCardContent(createPromptView())

    /**
     * Only the grouped and flat response types are drawn. Any other MappingCardResponse subtype
     * leaves the container unchanged. A null or empty results list shows the no-data view instead
     * of an empty list.
     */
    private fun renderResponse(mappingCardResponse: MappingCardResponse) {
        if (mappingCardResponse is GroupedMappingResponse) {
            binding.cardContainer.removeAllViews()
            if (mappingCardResponse.results.isNullOrEmpty()) {
                setCardContent(createNoDataView())
            } else {
                val groupedMappingCardView =
                    GroupedMappingCardView.Builder(activity, lead, mappingCardResponse, getCardCode()).build()
                binding.cardContainer.addView(groupedMappingCardView)
            }
        } else if (mappingCardResponse is FlatMappingResponse) {
            binding.cardContainer.removeAllViews()
            if (mappingCardResponse.results.isNullOrEmpty()) {
                setCardContent(createNoDataView())
            } else {
                val flatMappingCardView =
                    FlatMappingCardView.Builder(activity, lead, mappingCardResponse, getCardCode()).build()
                binding.cardContainer.addView(flatMappingCardView)
            }
        }
    }

    /**
     * Both observers are bound to lifecycleOwner, so they stop when it is destroyed. Loading shows
     * the shimmer, and Empty only logs.
     */
    private fun observeViewModel() {
        // A mapping-info failure replaces the content with the retry error view. Success goes
        // through handleResponseState, which may still show the prompt instead of data.
        cardViewModel?.mappingInfo?.observe(lifecycleOwner, { result ->
            when (result) {
                is Result2.Loading -> setShimmerVisible(true)
                is Result2.Empty -> Log.d("MappingCardParentView", "fetch start")
                is Result2.Failed -> {
                    setShimmerVisible(false)
                    setCardContent(createErrorView())
                }
                is Result2.Success -> {
                    setShimmerVisible(false)
                    handleResponseState(result)
                }
            }
        })

        // Lead-state results come from submitUpdate. On success the mapping is fetched again
        // without forcing a refresh. On failure the shimmer is hidden and the previous content
        // stays.
        cardViewModel?.leadState?.observe(lifecycleOwner, { result ->
            when (result) {
                is Result2.Loading -> setShimmerVisible(true)
                is Result2.Empty -> Log.d("MappingCardParentView", "fetch start")
                is Result2.Failed -> setShimmerVisible(false)
                is Result2.Success -> {
                    setShimmerVisible(false)
                    fetch()
                }
            }
        })
    }

    /**
     * A success with null data changes nothing on screen. The get_data_card state means the server
     * has nothing yet, so the prompt is shown. Any other state shows the optional last-updated
     * time and renders the data.
     */
    private fun handleResponseState(response: Result2.Success<out MappingCardResponse>) {
        response.data?.let {
            when (it.state) {
                MappingDataState.get_data_card -> showLoading()
                else -> {
                    it.lastRefreshed?.let { calendar -> showLastUpdated(calendar.time) }
                    showResponse(it)
                }
            }
        }
    }

    /**
     * Once data is shown, the header footer acts as the refresh control. It opens the edit form
     * when required inputs are missing and otherwise runs a forced fetch.
     */
    private fun showResponse(mappingCardResponse: MappingCardResponse) {
        renderResponse(mappingCardResponse)
        cardBinding?.setTitle(activity.getString(R.string.refresh))
        cardBinding?.mFooterText?.setOnClickListener {
            // fetch edit form and call mapping info end point  if required
            openEditForm(VoCardsHelper.hasMissingRequiredInputs(cardConfig, lead))
        }
        setRefreshVisible(true)
    }

    /**
     * Shimmer and content are kept mutually exclusive. The shimmer animation runs only while its
     * card is visible.
     */
    private fun setShimmerVisible(isVisible: Boolean) {
        if (isVisible) {
            shimmerBinding.card.visible()
            binding.cardContainer.gone()
            shimmerBinding.shimmer.startShimmer()
        } else {
            shimmerBinding.shimmer.stopShimmer()
            shimmerBinding.card.gone()
            binding.cardContainer.visible()
        }
    }

    /**
     * Reuses the error layout as a prompt whose link text opens the mapping flow. The tap prefers
     * the cached copy of the lead, so edits made elsewhere count when checking for missing
     * required inputs.
     */
    private fun createPromptView(): View {
        val errorBinding: ErrorMappingCardBinding = ErrorMappingCardBinding
                .inflate(LayoutInflater.from(activity))
        errorBinding.errorText.text = activity.getString(R.string.fetch_mapping_message, cardConfig.name)
        errorBinding.mappingText.text = activity.getString(R.string.get_mapping_title, cardConfig.name)
        errorBinding.mappingText.setOnClickListener {
            val updatedLead = LeadUtil.getCachedLead(lead.code)?.let { it } ?: lead
            openEditForm(VoCardsHelper.hasMissingRequiredInputs(cardConfig, updatedLead))
        }
        // The prompt supplies its own action, so the refresh state is passed as false.
        setRefreshVisible(false)
        return errorBinding.root
    }

    /**
     * Does nothing unless the card config enables it. The time is formatted with the
     * "meeting_date_time_in_curr_year" date category.
     */
    private fun showLastUpdated(timeInMillis: Long) {
        if (!cardConfig.showLastUpdated) return
        val updatedDate = StringUtils.getString(
            R.string.last_updated,
            DateUtil.getDateByCategory("meeting_date_time_in_curr_year", timeInMillis)
        )
        cardBinding?.setSubtitle(updatedDate)
    }

    /**
     * The header flag is the inverse of the combined condition. With showRefresh true and
     * isVisible true it calls setShowHeader(false). With showRefresh false, or isVisible false, it
     * calls setShowHeader(true).
     */
    private fun setRefreshVisible(isVisible: Boolean) {
        cardBinding?.setShowHeader(!(cardConfig.showRefresh && isVisible))
    }

    /**
     * The icon is hidden and the message is shown in red. The link retries with a plain fetch,
     * without forceRefresh or input fields.
     */
    private fun createErrorView(): View {
        val errorBinding: ErrorMappingCardBinding = ErrorMappingCardBinding
                .inflate(LayoutInflater.from(activity))
        errorBinding.errorIcon.gone()
        errorBinding.errorText.setTextColor(ContextCompat.getColor(activity, R.color.vymo_red_pressed))
        errorBinding.errorText.text = activity.getString(R.string.problem_try_again_msg)
        errorBinding.mappingText.setOnClickListener { fetch() }
        setRefreshVisible(false)
        return errorBinding.root
    }

    /**
     * This view offers no link of its own. It sets the refresh state to true instead, so any retry
     * goes through the header path.
     */
    private fun createNoInternetView(): View {
        val noInternetBinding: ErrorMappingCardBinding = ErrorMappingCardBinding
                .inflate(LayoutInflater.from(activity))
        noInternetBinding.errorIcon.visible()
        noInternetBinding.errorIcon.setImageResource(R.drawable.ic_no_wifi_connection)
        noInternetBinding.errorText.text = activity.getString(R.string.no_internet_msg)
        noInternetBinding.mappingText.gone()
        setRefreshVisible(true)
        return noInternetBinding.root
    }

    /**
     * Used for both grouped and flat responses whose results are null or empty.
     */
    private fun createNoDataView(): View {
        val errorBinding: ErrorMappingCardBinding = ErrorMappingCardBinding
                .inflate(LayoutInflater.from(activity))
        errorBinding.errorText.text = activity.getString(R.string.mapping_no_data_msg)
        errorBinding.mappingText.gone()
        setRefreshVisible(true)
        return errorBinding.root
    }

    fun rootView(): View = binding.root

    /**
     * Builds the request from the card's filter and group-by config, the lead code and the code of
     * the module whose start state matches the lead's firstUpdateType; that code is null when no
     * module matches. Input fields are sent only after the edit form returns. The result arrives
     * later through the mappingInfo observer, not as a return value.
     */
    fun fetch(forceRefresh: Boolean = false, inputFields: List<InputFieldValue>? = null) {
        Log.d("MappingCardParentView", "${cardConfig.code} = fetch()")
        val moduleConfig = ConfigAccessor.getModuleByStartState(lead.firstUpdateType)
        val mappingRequestBody = MappingRequestBody(
            forceRefresh,
            cardConfig.filtersMeta,
            cardConfig.groupByMeta,
            lead.code,
            moduleConfig?.code,
            inputFields
        )
        cardViewModel?.getMappingInfo(cardConfig.code, tabCode, mappingRequestBody)
    }

    /**
     * Fetches only when a network is connected. Offline, the shimmer is hidden and the no-internet
     * view is shown without any request being made.
     */
    private fun initView() {
        binding = BaseMappingCardBinding.inflate(LayoutInflater.from(activity))
        shimmerBinding = binding.shimmerContainerLayout
        if (NetworkUtil.isConnected(activity)) {
            fetch()
        } else {
            setShimmerVisible(false)
            setCardContent(createNoInternetView())
        }
    }

    /**
     * A location is attached only when the host activity is a VO360DetailActivity that returns
     * one. Otherwise userLocation is sent as an empty string. Each call gets a fresh UUID and the
     * current time in milliseconds.
     */
    private fun submitUpdate(leadCode: String, action: Action) {
        val vo360DetailActivity = activity as? VO360DetailActivity
        val location = vo360DetailActivity?.getLocation()
        val updateLeadRequestBody = UpdateLeadRequestBody(
            leadCode,
            NetworkUtil.randomUuid(),
            Calendar.getInstance().timeInMillis,
            action.meta.inputs,
            userLocation = if (location != null) Gson.getInstance().toJson(location) else ""
        )
        // The outcome comes back through the leadState observer, which refetches the mapping on
        // success.
        cardViewModel?.updateLeadState(updateLeadRequestBody)
    }

    /**
     * With no missing inputs, or when the form for "profile_<firstUpdateType>" yields no inputs, a
     * forced fetch runs straight away. Otherwise FormActivity collects the values.
     */
    private fun openEditForm(missingInputsPresent: Boolean) {
        if (missingInputsPresent) {
            val formInputs = VoCardsHelper.fetchFormInputs(
                cardConfig,
                "profile_${lead.firstUpdateType}",
                lead
            )
            if (formInputs.isEmpty()) {
                fetch(true)
            } else {
                activity.getLauncherForActivityResult("EDIT_lead") { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The form returns its values as a JSON list under "input_field_value".
                        // They are parsed and sent with a forced fetch. Any result other than
                        // RESULT_OK does nothing.
                        val string: String = result.data?.getStringExtra("input_field_value").toString()
                        val inputFieldList: List<InputFieldValue> = Gson.getInstance().fromJson(
                            string,
                            object : TypeToken<List<InputFieldValue>>() {}.getType()
                        )
                        fetch(true, inputFieldList)
                    }
                }.launch(createFormIntent(formInputs))
            }
        } else {
            fetch(true)
        }
    }

    /**
     * The request key is this card's code, so only results posted under that code reach this
     * listener. It is tied to lifecycleOwner, so it stops when that owner is destroyed.
     */
    private fun registerFragmentResult() {
        /*Listens for actions performed on the items of this card and handles them*/
        activity.supportFragmentManager.setFragmentResultListener(
            getCardCode().toString(), lifecycleOwner,
            FragmentResultListener { _, bundle ->
                val cardAction: String = bundle.getString("ACTION_STR", "")
                // The bundle carries the tapped action and the tapped item's code, name and start
                // state, each as JSON.
                val action: Action? = Gson.getInstance().fromJson(cardAction, Action::class.java)
                val codeNameString: String = bundle.getString("lead_code_name", "")
                val codeName: CodeName? = Gson.getInstance().fromJson(codeNameString, CodeName::class.java)
                // This stands in for the tapped item. Only its code, name and firstUpdateType are
                // set, and handleAction treats it as the secondary entity.
                val leadWithCode = Lead()
                leadWithCode.code = codeName?.code
                leadWithCode.name = codeName?.name
                leadWithCode.firstUpdateType = codeName?.startState
                val cardCode = cardConfig.code
                Log.d("MappingCardParentView", "action code : $action - $cardCode - $this")
                handleAction(action!!, leadWithCode)
            }
        )
    }

    private fun handleAction(action: Action, lead: Lead) {
        if (action.type != null) {
            when (action.type?.lowercase()) {
                "mapping_edit_no_form" -> {
                    // The card's lead is the primary entity and the item is the secondary one. The
                    // module code becomes an empty string when no module matches the card lead's
                    // start state.
                    val moduleConfig = ConfigAccessor.getModuleByStartState(this@MappingCardParentView.lead.firstUpdateType)
                    val voCode = moduleConfig?.let { it.code } ?: ""
                    val action1: String? = action.code
                    val ok: FiltersMeta = FiltersMeta(action.meta.moduleCode)
                    val primaryEntityCode: String? = this@MappingCardParentView.lead.code
                    val secondaryEntityCode: String? = lead.code
                    val updateMappingCardActionRequest = UpdateMappingCardActionRequest(
                        ok,
                        primaryEntityCode,
                        secondaryEntityCode, action1, voCode
                    )
                    cardViewModel?.updateMappingCardAction(updateMappingCardActionRequest)
                }
                "share" -> {
                    val buttonListViewModel = ButtonListViewModel()
                    // This writes to the card's own lead object before the SMS and email buttons
                    // are built from it. The change stays on that object after the sheet closes.
                    this@MappingCardParentView.lead.isolnEntityMeta = action.meta.isolnEntity
                    LeadListItemView.addSmsButtons(this@MappingCardParentView.lead, buttonListViewModel, 1)
                    LeadListItemView.addEmailButtons(this@MappingCardParentView.lead, buttonListViewModel, 1)
                    QuickActionsBottomSheet.show(
                        activity as? AppCompatActivity,
                        buttonListViewModel.buttonList,
                        "all"
                    )
                }
                "vo_edit_no_form" -> {
                    // Updates the card's lead with the action's inputs, while self_edit_no_form
                    // below updates the tapped item.
                    submitUpdate(this@MappingCardParentView.lead.code, action)
                }
                "self_edit_no_form" -> {
                    submitUpdate(lead.code, action)
                }
                "vo_state_update" -> {
                    // If no intent can be built, nothing is launched. A RESULT_OK from the state
                    // screen triggers a plain fetch.
                    val nextStateCode: String? = action.meta.nextStateCode
                    val intent = UpdateLeadStateActivity.createNextStateIntent(
                        activity,
                        this@MappingCardParentView.lead.code,
                        nextStateCode
                    )
                    if (intent != null) {
                        activity.getLauncherForActivityResult("update_status") { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                fetch()
                            }
                        }.launch(intent)
                    }
                }
                "create_vo" -> {
                    // Opens lead creation for the module named in the action meta. It is skipped
                    // when no module has that code.
                    val addLeadIntent = createAddLeadIntent(action.meta.moduleCode)
                    if (addLeadIntent != null) {
                        activity.getLauncherForActivityResult("add_lead") { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                fetch()
                            }
                        }.launch(addLeadIntent)
                    }
                }
                "vo_create" -> {
                    // Unlike create_vo, the new lead form is prefilled with fields taken from both
                    // leads.
                    val referralIntent = createActionIntent(action, lead)
                    if (referralIntent != null) {
                        activity.getLauncherForActivityResult("add_lead") { result ->
                            if (result.resultCode == Activity.RESULT_OK) {
                                fetch()
                            }
                        }.launch(referralIntent)
                    }
                }
                else -> Log.d("MappingCardParentView", "Not handled CTA")
            }
        }
    }

    /**
     * Returns null when no lead module matches the action's start state. The card lead's referral
     * fields come first, and the tapped item's fields are appended after them.
     */
    private fun createActionIntent(action: Action, lead: Lead): Intent? {
        var intent: Intent? = null
        AppConfig.getLeadModuleByStartState(action.meta.startState)?.let { moduleConfig ->
            val referredVOfields =
                AppConfig.buildReferralFieldValues(this.lead, moduleConfig)
            val referredFields = AppConfig.buildReferralFieldValues(lead, moduleConfig)
            referredVOfields.addAll(referredFields)
            intent = AddLeadActivity.buildIntent(
                activity,
                action.meta.startState,
                action.name,
                referredVOfields
            )
        }
        return intent
    }

    /**
     * When the module has no fabName, the title is the add prefix, a space and the module name.
     * For example, a module named "Leads" gives "<add_prefix> Leads". A null or unknown module
     * code returns null.
     */
    private fun createAddLeadIntent(moduleCode: String?): Intent? {
        val moduleConfig: ModulesListItem? = ConfigAccessor.getModuleByCode(moduleCode)
        return moduleConfig?.let {
            val fabName = if (TextUtils.isEmpty(it.fabName)) {
                activity.getString(R.string.add_prefix) + " " + it.name
            } else {
                it.fabName
            }
            AddLeadActivity.buildIntent(activity, it.startState, fabName, null)
        }
    }

    /**
     * The inputs are passed to FormActivity as JSON under "input_fields". The title matches the
     * prompt's link text.
     */
    private fun createFormIntent(inputFields: List<InputFieldType?>): Intent {
        val formIntent = Intent(activity, FormActivity::class.java)
        formIntent.putExtra("input_fields", Gson.getInstance().toJson(inputFields))
        formIntent.putExtra("toolbar_title", activity.getString(R.string.get_mapping_title, cardConfig.name))
        return formIntent
    }

    override fun getCardCode(): String = cardConfig.code

    override fun getActionHandler(): ActionController? = presenter

    override fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner

    /**
     * Unlike the prompt's tap, this checks missing inputs against the lead passed in, not the
     * cached copy.
     */
    override fun onMappingRefresh() = openEditForm(VoCardsHelper.hasMissingRequiredInputs(cardConfig, lead))

    /**
     * initView must run first because it assigns the bindings. It can start a fetch before the
     * observers attach, but LiveData delivers the latest value when observe is called, so that
     * result still reaches the screen.
     */
    init {
        initView()
        observeViewModel()
        registerListener()
        registerFragmentResult()
    }

    /**
     * build returns only the root view. Without setBinding, every header call (title, subtitle,
     * footer, header visibility) is skipped through the safe calls on cardBinding. Both setters
     * must be called before build to take effect.
     */
    class Builder(
        private val viewLifecycleOwner: LifecycleOwner,
        private val viewModelStoreOwner: ViewModelStoreOwner,
        private val activity: FragmentActivity,
        private val lead: Lead,
        private val cardConfig: MappingCardItemConfig,
        private val tabCode: String
    ) {

        private var cardBinding: StandardCardBinding? = null
        private var cardListener: ActionController? = null

        fun setPresenter(presenter: ActionController?): Builder {
            cardListener = presenter
            return this
        }

        fun build(): View {
            return MappingCardParentView(
                viewLifecycleOwner,
                viewModelStoreOwner,
                activity,
                lead,
                cardConfig,
                tabCode,
                cardBinding,
                cardListener
            ).rootView()
        }

        fun setBinding(binding: StandardCardBinding): Builder {
            cardBinding = binding
            return this
        }
    }
}

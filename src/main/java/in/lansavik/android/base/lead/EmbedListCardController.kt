/*
 * Loads the leads linked to a lead or user through a relationship and shows them in an embedded
 * card, with a two-row preview, a show-more toggle, empty or timeout messages and quick-action
 * buttons. Subclasses supply the views, the page size and the rule for when show more appears.
 * fetchLeads starts everything: it sets the title and start state, builds the request URL and
 * starts a cached GET. On success the callback runs setData and then setupOverflowButtons. Title,
 * show-more text, visible members and origin items are shared with the UI through a
 * LeadGroupViewModel.
 */
package `in`.lansavik.android.base.lead

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppConfig
import cache.DataCache
import callbacks.TaskCallback
import com.getvymo.android.R
import com.segment.analytics.Properties
import app.config.ConfigAccessor
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.CustomDividerItemDecoration
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.config.QuickAction
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.leads.Leads
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.network.cache.api.DataCacheException
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import java.util.ArrayList
import java.util.Locale
import app.tracking.journey.JourneyManager
import app.leads.groups.LeadGroupViewModel
import app.leads.list.LeadListAdapter
import app.leadlist.LeadListItemView
import app.buttons.QuickActionsBottomSheet
import app.network.tasks.CachedJsonGetTask

/**
 * Either lead or user supplies the referring code; lead wins when both are given, and relationship
 * selects the module, card name, filters and quick actions.
 */
abstract class EmbedListCardController(
    private val activity: Activity,
    private val owner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val lead: Lead? = null,
    private val user: User? = null,
    private val relationship: Relationship?
) {
    /**
     * Used only as the log tag when the fetch fails.
     */
    private val tag = javaClass.simpleName

    /**
     * Set by fetchLeads from the module config, so it stays null until a fetch has found a module;
     * it feeds the URL and the extras for the full-list screen.
     */
    protected var startState: String? = null
        private set
    /**
     * Module name, or its plural label when one is set; used in the card title when the
     * relationship meta has no card name.
     */
    private var title: String? = null
    abstract val recyclerView: RecyclerView
    abstract val singleActionButton: CustomTextView
    abstract val overflowContainer: LinearLayout
    abstract val showMoreButton: CustomTextView
    abstract val emptyView: CustomTextView
    abstract val loadingIndicator: View
    abstract val loadingContainer: View
    abstract val pageLimitValue: Int

    /**
     * Stays 0 until fetchLeads copies pageLimitValue in; the show-more handler compares it with
     * the server total.
     */
    private var pageLimit = 0
    protected val viewModel: LeadGroupViewModel

    /**
     * Holds the most recently started request.
     */
    private var leadsTask: JsonHttpTask<Leads>? = null

    init {
        // The view model is keyed by relation name, so cards for different relations under one
        // owner keep separate state; a null relationship or name uses the "" key.
        viewModel = ViewModelProvider(owner).get(relationship?.getRelation()?.getName() ?: "", LeadGroupViewModel::class.java)
    }

    /**
     * Caches the leads, sets up the list with at most two rows, wires the show-more toggle, then
     * shows either the empty message or the list with a count title; total is the server-side
     * count, which can exceed leads.size.
     */
    private fun setData(leads: List<Lead>, total: Int) {
        cacheLeads(leads)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.isNestedScrollingEnabled = false
        val divider: Drawable? = ContextCompat.getDrawable(recyclerView.context, R.drawable.halfdpdivider)
        val itemDecoration = CustomDividerItemDecoration(divider, false, false)
        recyclerView.addItemDecoration(itemDecoration)
        val models = LeadListItemView.toListItemModels(leads)
        val itemsToSet = ArrayList<ListItemViewModel>()
        // Preview rule: with 5 models only indices 0 and 1 are shown; with 2 or fewer, all of them
        // are shown.
        if (models.size > 2) {
            for (i in 0..1) {
                itemsToSet.add(models[i])
            }
        } else {
            itemsToSet.addAll(models)
        }
        val adapter = LeadListAdapter(activity)
        adapter.setItems(itemsToSet)
        recyclerView.adapter = adapter
        // After the first setItems, the adapter follows groupMembers, so the toggle below changes
        // the list just by updating the view model.
        val items = viewModel.groupMembers
        items.observe(lifecycleOwner) { itemViewModels -> adapter.setItems(itemViewModels) }
        // Opens the full list when the server has more items, otherwise toggles between two items and all loaded items
        showMoreButton.setOnClickListener { v ->
            val itemsToSet1 = ArrayList<ListItemViewModel>()
            // Show-more text is stored uppercased, so the match ignores case; any other text is
            // treated as the collapse state.
            if (viewModel.showMoreText.value.equals(StringUtils.getString(R.string.show_more), ignoreCase = true)) {
                // With total 12 and pageLimit 10 the server holds more than was loaded, so the
                // full list screen opens; with total 4 every item is already loaded and the card
                // expands in place.
                if (total > pageLimit) {
                    val extras = Bundle()
                    if (lead != null) {
                        extras.putString("referred_by", lead.getCode())
                    } else {
                        extras.putString("referred_by", user?.getCode())
                    }
                    extras.putString("start_state", startState)
                    extras.putString("relation_ship_name", relationship?.getRelation()?.getName())
                    extras.putString("first_update_type", lead?.getStartState())
                    // The config map for the start state is serialized to JSON only when one
                    // exists, so the screen gets no strings extra otherwise.
                    if (ConfigAccessor.getConfigMapForKey(startState) != null) {
                        extras.putString("strings", Gson.getInstance().toJson(ConfigAccessor.getConfigMapForKey(startState)))
                    }
                    MenuFragmentWrapperActivity.startFromActivity(activity, "referal", extras)
                } else {
                    // Expanding shows every origin item and flips the label to show less.
                    viewModel.setShowMoreText(StringUtils.getString(R.string.show_less).uppercase(Locale.getDefault()))
                    viewModel.setGroupMembers(viewModel.originItems.value!!)
                }
            } else {
                viewModel.setShowMoreText(StringUtils.getString(R.string.show_more).uppercase(Locale.getDefault()))
                // Collapsing restores the same two-row preview that setData first built.
                if (viewModel.originItems.value!!.size > 2) {
                    for (i in 0..1) {
                        itemsToSet1.add(viewModel.originItems.value!![i])
                    }
                    viewModel.setGroupMembers(itemsToSet1)
                } else {
                    viewModel.setGroupMembers(viewModel.originItems.value!!)
                }
            }
        }
        // An empty result shows the nothing-added message instead of the list.
        if (Util.isListEmpty(itemsToSet)) {
            recyclerView.visibility = View.GONE
            val nothingAdded = activity.resources.getString(R.string.nothing_added_yet)
            showEmptyMessage(nothingAdded)
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
            // The subclass decides from the loaded models and the server total whether show more
            // is offered.
            if (shouldShowMore(models, total)) {
                showMoreButton.visibility = View.VISIBLE
            } else {
                showMoreButton.visibility = View.GONE
            }
            // For example, 7 related leads under card name Contacts gives the title "Contacts
            // (7)".
            val cardName = relationship?.getMeta()?.cardName
            if (cardName != null) {
                viewModel.setTitle(cardName + " (" + total + ")")
            } else {
                viewModel.setTitle(title + " (" + total + ")")
            }
            viewModel.populate(models, itemsToSet)
        }
    }

    /**
     * Hiding show more here keeps the button from appearing over a message card.
     */
    private fun showEmptyMessage(msg: String?) {
        emptyView.text = msg
        emptyView.visibility = View.VISIBLE
        showMoreButton.visibility = View.GONE
    }

    /**
     * Called only when at least one item is shown; returns whether show more should be visible.
     */
    abstract fun shouldShowMore(models: List<ListItemViewModel>, total: Int): Boolean

    /**
     * Merges each lead into DataCache with its cached copy; a DataCacheException for one lead is
     * logged and the loop goes on with the rest.
     */
    private fun cacheLeads(leadList: List<Lead>) {
        if (!Util.isListEmpty(leadList)) {
            for (lead in leadList) {
                try {
                    DataCache.getInstance().update(lead, DataCache.getInstance().get(Lead::class.java, lead.getCode()), null)
                } catch (e: DataCacheException) {
                    Log.e("Lead Item", "exception while setting lead item to cache " + e.message)
                }

            }
        }
    }

    /**
     * Shows the timeout message only when the list has no rows and the empty view is hidden, so
     * loaded data or a nothing-added message is left in place.
     */
    private fun showTimeoutIfEmpty() {
        val adapter = recyclerView.adapter
        if ((adapter?.itemCount ?: 0) <= 0 && emptyView.visibility == View.GONE) {
            val timeOutStr = activity.resources.getString(R.string.connection_timeout_err)
            showEmptyMessage(timeOutStr)
        }
    }

    /**
     * Acts only on ADD actions: tracks the module type and code, then opens bulk add with the
     * current leads passed as JSON code-name pairs; the action's module must resolve to a module
     * config.
     */
    private fun launchBulkAdd(qa: QuickAction?, leads: List<Lead>) {
        if (qa != null && qa.action == "ADD") {
            val properties = Properties()
            val moduleConfig = ConfigAccessor.getModule(ConfigAccessor.getStartStateForCode(qa.module))
            properties[InstrumentationManager.VOListProperties.module_type.toString()] = moduleConfig!!.getType()
            properties[InstrumentationManager.VOListProperties.module_code.toString()] = moduleConfig.getCode()
            InstrumentationManager.trackEvent("VO BULK Add Clicked", properties)
            AddBulkLeadsActivity.start(activity, relationship, qa, lead, Gson.getInstance().toJson(Util.convertIcodenamesToCodeNames(leads as List<ICodeName>)))
        }
    }

    /**
     * Starts the add-lead flow for the relationship's module; the module must have a config.
     */
    private fun launchAddLead() {
        val module = relationship?.getEntity()?.getModule() ?: ""
        val moduleConfig = ConfigAccessor.getModuleByCode(module)
        // With no fab name and module name Contact, the label is the add_prefix string plus "
        // Contact".
        val fabName = if (TextUtils.isEmpty(moduleConfig!!.getFabName())) {
            activity.getString(R.string.add_prefix) + " " + moduleConfig.getName()
        } else {
            moduleConfig.getFabName()!!
        }
        val extras = Bundle()
        extras.putString("journey_type", "vo_add")
        extras.putString("journey_start", "embed_card")
        // The journey is started before the event is tracked and the screen opened, so both fall
        // inside it.
        JourneyManager.getInstance().startPlainJourney(extras)
        val properties = Properties()
        properties[InstrumentationManager.VOListProperties.module_type.toString()] = moduleConfig.getType()
        properties[InstrumentationManager.VOListProperties.module_code.toString()] = moduleConfig.getCode()
        InstrumentationManager.trackEvent("VO Add Clicked", properties)
        val pipelineExtras = Bundle()
        // These flags are passed to the add screen so it ends the journey and sends the rendered
        // event when it is destroyed.
        pipelineExtras.putBoolean("screen_rendered_event_on_destroy", true)
        pipelineExtras.putBoolean("end_journey_on_destory", true)
        // Prefills the new lead's fields from the referring lead and the module config.
        val initialInputFields: List<InputFieldValue> = AppConfig.buildReferralFieldValues(lead, moduleConfig)
        AddLeadActivity.startWithInputs(activity, moduleConfig.getStartState(), initialInputFields, fabName, pipelineExtras)
    }

    /**
     * Builds the action area from the relationship's quick actions after the lead's excluded
     * modules are removed; nothing is built without a relationship or when no actions remain.
     */
    private fun setupOverflowButtons(leads: List<Lead>) {
        if (relationship == null) {
            return
        }
        var actions: List<QuickAction?> = emptyList()
        actions = CommonUtils.removeExcludedActionsIfExists(relationship, lead?.getExcludeReferredModules())
        if (Util.isListEmpty(actions)) {
            return
        }
        // Clearing first keeps repeated calls from stacking several overflow layouts.
        overflowContainer.removeAllViews()
        val inflater = activity.layoutInflater
        val overFlowView = inflater.inflate(R.layout.overflow_buttons_layout, null)
        overflowContainer.addView(overFlowView)
        overflowContainer.visible()
        val rlOverflow = overFlowView.findViewById<RelativeLayout>(R.id.rl_overflow)
        val llOverflowCall = overFlowView.findViewById<LinearLayout>(R.id.ll_overflow_call)
        llOverflowCall.visibility = View.GONE

        val imgMoreActions = overFlowView.findViewById<ImageView>(R.id.action_more)
        imgMoreActions.setImageResource(Util.getImageResourceByCode("more_v2"))
        UiUtil.paintImageInBrandedColor(imgMoreActions.getDrawable())
        if (Util.isListEmpty(actions)) {
            return
        }
        viewModel.brandColor.setValue(UiUtil.getBrandedPrimaryColorWithDefault())
        // One action gets the single button, with its name as subtitle; two or more are collected
        // behind the overflow icon, which opens a bottom sheet.
        if (actions.size == 1) {
            val action = actions[0]
            if (isActionVisible(action, leads)) {
                singleActionButton.setVisibility(View.VISIBLE)
                viewModel.subtitle.setValue(actions[0]?.name)
                // Only ADD actions respond; bulk ones open bulk add with the loaded leads, and the
                // rest open the single add form.
                singleActionButton.setOnClickListener { view ->
                    if (action != null && action.action == "ADD")
                        if (action.bulk) {
                            launchBulkAdd(action, leads)
                        } else {
                            launchAddLead()
                        }
                }
            }
        } else {
            singleActionButton.setVisibility(View.GONE)
            llOverflowCall.setVisibility(View.GONE)
            rlOverflow.setVisibility(View.VISIBLE)
            val buttonViewModels = buildButtonViewModels(actions, relationship, lead)
            // The cast requires the hosting activity to be an AppCompatActivity.
            rlOverflow.setOnClickListener { view ->
                QuickActionsBottomSheet.show(
                    activity as AppCompatActivity,
                    buttonViewModels,
                    "all"
                )
            }
        }
    }

    /**
     * A null action is hidden, a non-bulk action is always shown, and a bulk action needs at least
     * one lead to act on.
     */
    fun isActionVisible(action: QuickAction?, leads: List<Lead>): Boolean {
        if (action != null) {
            if (action.bulk && !Util.isListEmpty(leads)) {
                return true
            } else if (!action.bulk) {
                return true
            }
        }
        return false
    }

    /**
     * Entry point: configures the title and state, shows loading, builds the URL and starts the
     * request; codes, when non-empty, switch to the referring-relationship endpoint.
     */
    fun fetchLeads(codes: List<String>?) {
        val module = relationship?.getEntity()?.getModule() ?: ""
        // If the relationship's module has no config, nothing is shown or fetched.
        val moduleConfig = ConfigAccessor.getModuleByCode(module) ?: return
        startState = moduleConfig.getStartState()
        title = moduleConfig.getName()
        if (!TextUtils.isEmpty(moduleConfig.getPluralLabel())) {
            title = moduleConfig.getPluralLabel()
        }
        loadingContainer.visibility = View.VISIBLE
        val cardName = relationship?.getMeta()?.cardName
        if (cardName != null) {
            // Until data arrives, the title has no count; setData adds it.
            viewModel.setTitle(cardName)
        } else {
            viewModel.setTitle(title!!)
        }
        pageLimit = pageLimitValue
        loadingIndicator.visibility = View.VISIBLE
        val url: String
        // With codes the URL carries only a limit, for example "&limit=10"; otherwise it adds the
        // optional filters, the start state, the limit, skip=0 and list_limit=true to the
        // referred-by URL.
        if (codes != null && !codes.isEmpty()) {
            url = BaseUrls.getReferringRelationshipUrl(codes) + "&limit=" + pageLimit
        } else {
            val baseUrl: String
            if (lead != null) {
                baseUrl = BaseUrls.getReferredByListUrl(lead.getCode())
            } else {
                baseUrl = BaseUrls.getReferredByListUrl(user?.getCode())
            }
            var filtersMetaString = ""
            if (!Util.isMapEmpty(relationship?.getMeta()?.filtersMeta)) {
                val gson = Gson.getInstance()
                // The filters meta map is appended as raw JSON text after "&filters=".
                filtersMetaString = "&filters=" + gson.toJson(relationship?.getMeta()?.filtersMeta)
            }
            val startStateString = "&start_state=$startState"
            val limitString = "&limit=$pageLimit"
            val skipString = "&skip=0"
            val listLimitString = "&list_limit=true"
            url = baseUrl + filtersMetaString + startStateString + limitString + skipString + listLimitString
        }

        val callback = object : TaskCallback<Leads> {
            override fun onSuccess(result: Leads?) {
                // A null result is handled like a failure: the timeout message appears only if
                // nothing is shown.
                if (result == null) {
                    showTimeoutIfEmpty()
                } else {
                    // Data is bound before the action buttons, and the bulk-action check uses the
                    // same lead list; results must be non-null here.
                    setData(result.getResults()!!, result.getTotal())
                    setupOverflowButtons(result.getResults()!!)
                    loadingIndicator.visibility = View.GONE
                }
            }

            override fun onFailure(msg: String?) {
                Log.e(tag, "Exception while fetching data : $msg \n URL : $url")
                loadingIndicator.visibility = View.GONE
                showTimeoutIfEmpty()
            }

            override fun onTaskEnd() {
                // Hides the spinner on every outcome; the loading container set visible in
                // fetchLeads is not changed by any callback.
                loadingIndicator.visibility = View.GONE
            }

            override fun getActivity(): Activity? {
                // Returns no activity to the task.
                return null
            }
        }
        // A CachedJsonGetTask parses the response into Leads.
        val task: JsonHttpTask<Leads> = CachedJsonGetTask(Leads::class.java, callback, url, null, null, false)
        leadsTask = task
        (task as CachedJsonGetTask<Leads>).start()
    }

    /**
     * Makes one button model per quick action, null entries included, setting text, action and
     * relationship; a null or empty list gives an empty result.
     */
    fun buildButtonViewModels(quickActions: List<QuickAction?>, relationshipVisibility: Relationship?, lead: Lead?): List<ButtonViewModel> {
        val buttonViewModels = arrayListOf<ButtonViewModel>()
        if (!Util.isListEmpty(quickActions)) {

            for (qa in quickActions) {
                val viewModel = Util.getButtonViewModel(lead, qa?.action)
                viewModel.setText(qa?.name)
                viewModel.setQuickAction(qa)
                viewModel.setRelationship(relationshipVisibility)
                buttonViewModels.add(viewModel)
            }
        }
        return buttonViewModels
    }

}

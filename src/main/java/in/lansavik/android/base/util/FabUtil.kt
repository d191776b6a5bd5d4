/*
 * Builds the floating action button entries for a record screen and a user screen from the current
 * record and from the module and task settings returned by ConfigAccessor and AppConfig. It works
 * in two ways. fabUpdateState, leadReassign, leadSelfAssign and quickTask add real buttons
 * straight onto a FloatingActionMenu, and each button's click listener closes the menu and calls
 * the handler. prepareFabList and prepareUsersFabList return plain lists of FabInfo groups, each
 * holding FabDetailInfo entries whose lambdas call the handler later. processActions separately
 * turns an inner record's actions into the list to show, using the outer record for lookups.
 */
package `in`.lansavik.android.base.util

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.getvymo.android.R

import app.lead.nav.AddItemLauncher

import `in`.lansavik.android.base.action.VymoActionHandler
import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.util.add.form.FormUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.fab.FabDetailInfo
import `in`.lansavik.android.core.models.fab.FabInfo
import `in`.lansavik.android.core.models.leads.AssistanceOnboarding
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.leads.OnboardingNextStates
import `in`.lansavik.android.core.models.vo360.common.Action
import `in`.lansavik.android.core.models.vo360.common.Meta
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

import app.settings.AppConfig
import calendar.CalendarUtil
import app.config.ConfigAccessor

import java.util.Locale

/**
 * Holds no fields, so every call reads the record and the configuration fresh, and nothing is
 * shared between calls.
 */
object FabUtil {

    /**
     * Adds buttons in a fixed order: the record's own next states, then its additional next
     * states, then its onboarding next states.
     */
    fun fabUpdateState(
        fabMenu: FloatingActionMenu,
        actionActionHandler: VymoActionHandler,
    ) {
        val lead = actionActionHandler.dependentAttrs.lead
        val activity = actionActionHandler.dependentAttrs.activity
        val nextStates = lead.nextStates

        // Only this branch makes the menu visible, and only when the record has next states and
        // may be updated; the two blocks below add buttons without touching visibility.
        if (!nextStates.isNullOrEmpty() && LeadUtil.canUpdateLead(lead)) {
            fabMenu.visibility = View.VISIBLE
            for (nxtStates in nextStates) {
                // When the activity is null, no next-state buttons are added at all, because
                // getFabActionButton needs it as the context.
                activity?.let {
                    val fabActionButton = UiUtil.getFabActionButton(it, nxtStates.name)
                    fabActionButton.setOnClickListener {
                        // Closes the menu without animation before the handler opens the next
                        // screen.
                        fabMenu.close(false)
                        actionActionHandler.updateLeadState(nxtStates)
                    }
                    fabMenu.addMenuButton(fabActionButton)
                }
            }
        }

        // Each entry has already been resolved to a displayable name by
        // getAdditionalNextStatesIfPresent, so codes without a configured name never reach the
        // menu.
        val additionalNextStates = getAdditionalNextStatesIfPresent(lead)
        if (!Util.isListEmpty(additionalNextStates)) {
            for (codeName in additionalNextStates) {
                val fabActionButton = UiUtil.getFabActionButton(activity, codeName.name)
                fabActionButton.setOnClickListener {
                    actionActionHandler.openAdditionalState(codeName)
                }
                fabMenu.addMenuButton(fabActionButton)
            }
        }

        if (hasOnboardingNextStates(lead)) {
            addOnboardingNextStatesToFab(actionActionHandler, fabMenu, lead)
        }
    }

    /**
     * Adds a single reassign button with the edit icon, only when LeadUtil allows the record to be
     * reassigned.
     */
    fun leadReassign(
        fabMenu: FloatingActionMenu,
        actionHandler: VymoActionHandler,
    ) {
        if (LeadUtil.isReassignable(actionHandler.dependentAttrs.lead)) {
            val activity = actionHandler.dependentAttrs.activity
            val reassignLabel = StringUtils.getCustomString(R.string.reassign)
            val reassignFabBtn = UiUtil.getFabActionButton(activity, reassignLabel)
            UiUtil.paintFabButton(reassignFabBtn, UiUtil.getDrawable(R.drawable.ic_edit))
            reassignFabBtn.setOnClickListener {
                fabMenu.close(false)
                actionHandler.openReassign()
            }
            // Uses insert index 99, the same index as the onboarding buttons.
            fabMenu.addMenuButton(reassignFabBtn, 99)
        }
    }

    /**
     * Returns the new button, or null when the record cannot be self-assigned, so the caller can
     * tell whether a button was added.
     */
    fun leadSelfAssign(
        fabMenu: FloatingActionMenu,
        actionHandler: VymoActionHandler,
    ): FloatingActionButton? {
        var selfAssign: FloatingActionButton? = null
        val activity = actionHandler.dependentAttrs.activity
        if (LeadUtil.canSelfAssign(actionHandler.dependentAttrs.lead)) {
            // The activity must be non-null whenever self-assignment is allowed, since the !!
            // throws otherwise.
            selfAssign = UiUtil.getFabActionButton(activity, activity!!.getString(R.string.assign_self))
            selfAssign.setOnClickListener {
                fabMenu.close(false)
                actionHandler.reassignLead()
            }
            fabMenu.addMenuButton(selfAssign)
        }
        return selfAssign
    }

    // Add button feature
    private fun addRelationOption(module: ModulesListItem?): List<Relationship> {
        val result = ArrayList<Relationship>()
        val referredRelationship = module?.referredRelationships
            ?: return result
        for (relationship in referredRelationship) {
            val entity = relationship.entity
            if (entity != null && "vo".equals(entity.type, ignoreCase = true) && relationship.relation != null) {
                if (!entity.module.isNullOrEmpty()) {
                    result.add(relationship)
                }
            }
        }
        return result
    }

    /**
     * Get Referred module list
     * Leaves out `ACTIVITY` modules and modules whose start state has no add button
     */
    private fun getReferredModules(lead: Lead): List<ModulesListItem> {
        // Modules are looked up by the record's first update type, which serves as the config key.
        val moduleConfig = ConfigAccessor.getModulesByKey(lead.firstUpdateType)
        val moduleListItem: MutableList<ModulesListItem> = moduleConfig.values.toMutableList()
        val moduleList: MutableList<ModulesListItem> = ArrayList()
        for (module in moduleListItem) {
            if (!"ACTIVITY".equals(module.type, ignoreCase = true)) {
                moduleList.add(module)
            }
        }
        val referredModules: MutableList<ModulesListItem> = ArrayList()
        // The second pass keeps only modules whose start state shows an add button, so both
        // filters must pass.
        for (module in moduleList) {
            if (UiUtil.showAddButton(module.startState)) {
                referredModules.add(module)
            }
        }
        return referredModules
    }

    /**
     * Gives false for a null record, a null onboarding object or a null or empty state list.
     */
    private fun hasOnboardingNextStates(lead: Lead?): Boolean {
        val assistanceOnboarding: AssistanceOnboarding? = lead?.assistanceOnboarding
        return assistanceOnboarding?.onboardingNextStates != null && assistanceOnboarding.onboardingNextStates!!.isNotEmpty()
    }

    /**
     * Each onboarding state becomes a button with the plus icon, and nothing is added when the
     * handler's activity is null.
     */
    private fun addOnboardingNextStatesToFab(
        handler: VymoActionHandler,
        menu: FloatingActionMenu,
        lead: Lead?,
    ) {
        val onboardingNextStates: List<OnboardingNextStates>? = lead?.assistanceOnboarding?.onboardingNextStates
        onboardingNextStates?.let {
            for (states in onboardingNextStates) {
                handler.dependentAttrs.activity?.let { context ->
                    val fabActionButton: FloatingActionButton = UiUtil.getFabActionButton(context, states.name)
                    val drawable: Drawable = UiUtil.getDrawable(R.drawable.ic_add_button_plus)
                    UiUtil.paintFabButton(fabActionButton, drawable)
                    fabActionButton.setOnClickListener { view: View? ->
                        menu.close(false)
                        handler.openOnboardingWebview(states)
                    }
                    // Index 99 is the same index leadReassign uses.
                    menu.addMenuButton(fabActionButton, 99)
                }
            }
        }
    }

    /**
     * Resolves each additional state code against the record's start state and drops codes with no
     * config or no name. Example: with codes ["a", "b"], where only "a" resolves to the name "X",
     * the result is [CodeName("a", "X")].
     */
    private fun getAdditionalNextStatesIfPresent(lead: Lead): List<CodeName> {
        val additionalNextStates = ArrayList<CodeName>()
        if (!Util.isListEmpty(lead.additionalNextStates)) {
            for (code in lead.additionalNextStates) {
                val state = AppConfig.getAdditionalNextState(code, lead.startState)
                if (state != null && state.name != null) {
                    additionalNextStates.add(CodeName(code, state.name))
                }
            }
        }
        return additionalNextStates
    }

    /**
     * Copies every module for the record's type without filtering; prepareLinkedModule skips
     * ACTIVITY modules and hidden add buttons itself.
     */
    private fun addOptions(lead: Lead): List<ModulesListItem> {
        val optionList: MutableList<ModulesListItem> = ArrayList()
        val moduleConfig = ConfigAccessor.getModulesByKey(lead.firstUpdateType)
        for (module in moduleConfig.values) {
            optionList.add(module)
        }
        return optionList
    }

    /**
     * Returns an empty list when no use-case config exists for the computed code. Otherwise it
     * appends one group per recognised CTA, in the configured order.
     */
    fun prepareFabList(lead: Lead, handler: VymoActionHandler): ArrayList<FabInfo> {
        val fabInfoList: ArrayList<FabInfo> = ArrayList()
        val leadType = lead.firstUpdateType
        // Picks the first module whose start state equals the record's first update type; it is
        // null when none matches.
        val module = ConfigAccessor.getModuleList().firstOrNull { it.startState == leadType }
        // An empty type forces the code to "", while a non-empty type with no matching module
        // gives null.
        val code = if (leadType.isNullOrEmpty()) "" else module?.code
        val vO360UseCaseConfig = ConfigAccessor.getVo360UseCaseConfig(code)

        if (vO360UseCaseConfig != null) {
            // Null or empty entries are removed from the configured list. The three defaults apply
            // only when the list itself is null, so a configured empty list yields no groups.
            val globalCtas = vO360UseCaseConfig.vo360Configs?.globalCtas?.filter { it.isNullOrEmpty().not() } ?: listOf(
                "activity",
                "state_update",
                "add_new"
            )
            // Unknown CTA strings are ignored, and a repeated CTA appends its group again.
            globalCtas.forEach { cta ->
                when (cta) {
                    "activity" -> {
                        prepareScheduleOrLogActivity(lead, module, handler, fabInfoList)
                    }

                    "state_update" -> {
                        prepareStateUpdate(lead, handler, fabInfoList)
                    }

                    "add_new" -> {
                        prepareLinkedModule(module, lead, handler, fabInfoList)
                    }
                }
            }
        }
        return fabInfoList
    }

    /**
     * When the module has referred relationships, it offers one entry per usable relationship.
     * Otherwise it offers one entry per non-ACTIVITY module of the record's type. In both cases
     * the "add new" group is appended only if at least one entry was built.
     */
    private fun prepareLinkedModule(
        module: ModulesListItem?,
        lead: Lead,
        handler: VymoActionHandler,
        fabInfoList: ArrayList<FabInfo>,
    ) {
        val context = handler.dependentAttrs.activity
        val infoList = ArrayList<FabDetailInfo>()
        if (!module?.referredRelationships.isNullOrEmpty()) {
            val additionRelation: List<Relationship> = addRelationOption(module)
            for (rs in additionRelation) {
                val entity = rs.entity
                // Skips modules the record lists in excludeReferredModules.
                if (CommonUtils.isModuleExcluded(entity.module, lead.excludeReferredModules)) continue
                val ms = ConfigAccessor.getModuleByCode(entity.module)
                // The referred module must exist in config and show an add button on its start
                // state.
                if (ms != null && UiUtil.showAddButton(ms.startState)) {
                    val fabName = UiUtil.getReferredRelationshipFabName(rs, ms)
                    infoList.add(FabDetailInfo(fabName) { handler.openRelationshipAdd(rs, fabName) })
                }
            }
        } else {
            val options = addOptions(lead)
            if (options.isNotEmpty()) {
                for (option in options) {
                    if ("ACTIVITY".equals(option.type, ignoreCase = true)) continue
                    if (UiUtil.showAddButton(option.startState)) {
                        val optionName =
                            if (TextUtils.isEmpty(option.fabName)) StringUtils.getString(R.string.add_prefix) + " " + option.name else option.fabName
                        infoList.add(FabDetailInfo(optionName) {
                            handler.openVoAdd(
                                option,
                                optionName
                            )
                        })
                    }
                }
            }
        }
        if (infoList.isNotEmpty()) {
            val primaryAddLabel = context.getString(R.string.common_add_new)
            fabInfoList.add(FabInfo(primaryAddLabel, R.drawable.ic_person_add, infoList))
        }
    }

    /**
     * Builds the activity group from the schedule and log flags for this record and module:
     * schedule comes first and log second, each present only when its flag is true.
     */
    private fun prepareScheduleOrLogActivity(
        lead: Lead,
        module: ModulesListItem?,
        handler: VymoActionHandler,
        fabInfoList: ArrayList<FabInfo>,
    ) {
        val activity = handler.dependentAttrs.activity
        val infoList = ArrayList<FabDetailInfo>()
        val enableTasks = isScheduleLogActivityEnable(lead, module)
        if (enableTasks.first) {
            val activityString = getScheduleActivityFabName()
            infoList.add(
                FabDetailInfo(activityString) {
                    handler.openActivityAdd(
                        activityString,
                        "schedule_activity"
                    )
                }
            )
        }

        if (enableTasks.second) {
            val activityString = getLogActivityFabName()
            infoList.add(
                FabDetailInfo(activityString) {
                    handler.openActivityAdd(
                        activityString,
                        "log_activity"
                    )
                }
            )
        }
        // The group needs the activity for its label, so nothing is appended when the activity is
        // null, even if entries exist.
        if (infoList.isNotEmpty() && activity != null) {
            val primaryAddLabel = activity.getString(R.string.add_user_activity)
            fabInfoList.add(FabInfo(primaryAddLabel, R.drawable.expand_24px, infoList))
        }
    }

    /**
     * Gathers the same three kinds of state entries as fabUpdateState, in the same order, into one
     * "update" group with the edit icon.
     */
    private fun prepareStateUpdate(
        lead: Lead,
        handler: VymoActionHandler,
        fabInfoList: ArrayList<FabInfo>,
    ) {
        val context = handler.dependentAttrs.activity
        val infoList = ArrayList<FabDetailInfo>()
        // Next states are offered only when LeadUtil allows an update, while additional and
        // onboarding states are checked regardless.
        if (LeadUtil.canUpdateLead(lead)) {
            for (state in lead.nextStates) {
                infoList.add(FabDetailInfo(state.name) { handler.updateLeadState(state) })
            }
        }
        val additionalNextStates = getAdditionalNextStatesIfPresent(lead)
        if (!Util.isListEmpty(additionalNextStates)) {
            for (codeName in additionalNextStates) {
                infoList.add(FabDetailInfo(codeName.name) { handler.openAdditionalState(codeName) })
            }
        }
        if (hasOnboardingNextStates(lead)) {
            lead.assistanceOnboarding?.onboardingNextStates?.let {
                for (states in it) {
                    // Onboarding states without a name are skipped, because the entry label cannot
                    // be null.
                    states.name?.let { name ->
                        infoList.add(FabDetailInfo(name) { handler.openOnboardingWebview(states) })
                    }
                }
            }
        }

        if (infoList.isNotEmpty()) {
            val primaryAddLabel = context.getString(R.string.update)
            fabInfoList.add(FabInfo(primaryAddLabel, R.drawable.ic_edit, infoList))
        }
    }

    /**
     * Walks the inner record's actions and keeps, rewrites or expands each one by its lower-cased
     * type. Types not listed, including a null type, are dropped. Order follows the inner actions,
     * and each create_vo action expands in place.
     */
    fun processActions(lead: Lead, innerLead: Lead): List<Action> {
        val actions = ArrayList<Action>()
        for (inActions in innerLead.actions) {
            when (inActions.type?.lowercase(Locale.ROOT)) {
                "vo_create" -> {
                    // The action is replaced by a new one labelled with the module's FAB name; it
                    // is dropped when no module has the meta start state.
                    ConfigAccessor.getModuleByStartState(inActions.meta.startState)?.let { module ->
                        val optionName =
                            if (TextUtils.isEmpty(module.fabName)) StringUtils.getString(R.string.add_prefix) + " " + module.name else module.fabName
                        val linkedActions =
                            Action(inActions.code, optionName, inActions.type, Meta(startState = module.startState))
                        actions.add(linkedActions)
                    }
                }

                "share", "self_edit_no_form", "vo_edit_no_form" -> {
                    actions.add(inActions)
                }

                "create_vo" -> {
                    // One create_vo action becomes one action per referred module of the outer
                    // record, each carrying that module's code; no referred modules means nothing
                    // is added.
                    val operations: List<ModulesListItem> = getReferredModules(lead)
                    for (option in operations) {
                        val optionName =
                            if (TextUtils.isEmpty(
                                    option.fabName
                                )
                            )
                                StringUtils.getString(R.string.add_prefix) + " " + option.name
                            else option.fabName
                        val linkedActions =
                            Action(inActions.code, optionName, inActions.type, Meta(moduleCode = option.code))
                        actions.add(linkedActions)
                    }
                }

                "mapping_edit_no_form" -> {
                    val code =
                        (ConfigAccessor.getModuleByStartState(innerLead.firstUpdateType)?.code
                            ?: "")
                    // Overwrites the meta of the incoming action object itself, using the inner
                    // record's module code or "" when no module matches.
                    inActions.meta = Meta(moduleCode = code)
                    actions.add(inActions)
                }

                "vo_state_update" -> {
                    // Kept only when the outer record has a next state whose code matches the
                    // meta's nextStateCode, ignoring case.
                    if (LeadUtil.hasNextStates(lead)) {
                        val findNextState = lead.nextStates.find {
                            it.code.equals(
                                inActions.meta.nextStateCode,
                                ignoreCase = true
                            )
                        }
                        findNextState?.let {
                            actions.add(inActions)
                        }
                    }

                }
            }
        }
        return actions
    }

    /**
     * Starts from the config-based flags and clears each one when FormUtil restricts that activity
     * kind for this record.
     */
    fun isScheduleLogActivityEnable(lead: Lead?, module: ModulesListItem?): Pair<Boolean, Boolean> {
        val existingModule = isScheduleLogActivityEnable(lead?.firstUpdateType, module)
        var scheduleEnable = existingModule.first
        var logEnable = existingModule.second
        val scheduleRestricted = FormUtil.isActivitiesRestrictedForLead(lead, "schedule")
        // Despite its name, this holds true when log activities are not restricted. Example: base
        // flags (true, true), schedule restricted and log not restricted, give (false, true).
        val logRestricted = !FormUtil.isActivitiesRestrictedForLead(lead, "log")
        scheduleEnable = scheduleEnable && !scheduleRestricted
        logEnable = logEnable && logRestricted
        return Pair(scheduleEnable,logEnable)
    }

    /**
     * Returns (schedule enabled, log enabled). It first scans the module list, then falls back to
     * either the user task config or the given module.
     */
    fun isScheduleLogActivityEnable(
        leadUpdateType: String?,
        module: ModulesListItem?,
    ): Pair<Boolean, Boolean> {
        var scheduleLog = false
        var logEnable = false

        var scheduleEnable = false
        var logEnabling = false
        // An empty type or "user" falls back to the user task config, any other type to the given module
        val shouldCheckUserConfig = leadUpdateType.isNullOrEmpty() || "user".equals(leadUpdateType,true)
        val config = ConfigAccessor.getUserTaskConfig2()
        ConfigAccessor.getModuleList().forEach {
            // An empty type matches every module, and otherwise only modules whose start state
            // equals the type, ignoring case; modules with tasks disabled are ignored.
            if ((leadUpdateType.isNullOrEmpty() ||
                        it.startState.equals(leadUpdateType, ignoreCase = true))
                && it.isTasksEnabled()
            ) {
                // Once a flag becomes true it stays true, because later modules are consulted only
                // while the flag is still false.
                if (!scheduleEnable && it.isScheduleActivityEnabled()) {
                    scheduleEnable = !Util.isListEmpty(it.scheduleTasks)
                }
                if (!logEnabling && it.isLogActivityEnabled()) {
                    logEnabling = !Util.isListEmpty(it.logTasks)
                }
                if (scheduleEnable && logEnabling) {
                    // This ends only the current lambda call, not the loop, so later modules are
                    // still visited; with both flags true, the checks above leave them unchanged.
                    return@forEach
                }
            }
        }
        // The user config can only turn still-false flags on. The passed module is used only for
        // other types, and it too can only set flags to true. For an empty type, the result is the
        // module scan combined with the user config.
        if (shouldCheckUserConfig && config != null && config.isTasksEnabled()) {
            if (!scheduleEnable) {
                scheduleEnable = config.isScheduleActivityEnabled() && config.scheduleTasks.isNotEmpty()
            }
            if (!logEnabling) {
                logEnabling = config.isLogActivityEnabled() && config.logTasks.isNotEmpty()
            }
        } else if (!shouldCheckUserConfig && module != null && module.isTasksEnabled()) {
            if (module.isScheduleActivityEnabled() && module.scheduleTasks.isNotEmpty()) {
                scheduleEnable = true
            }
            if (module.isLogActivityEnabled() && module.logTasks.isNotEmpty()) {
                logEnabling = true
            }
        }
        scheduleLog = scheduleEnable
        logEnable = logEnabling
        return Pair(scheduleLog, logEnable)
    }

    private fun getScheduleActivityFabName(): String {
        // A non-empty "schedule_task" value in the config string map overrides the resource label.
        val commonStringMap = ConfigAccessor.getString()
        var scheduleActivity: String? = StringUtils.getString(R.string.schedule_activity)
        commonStringMap?.let {
            if (!TextUtils.isEmpty(it["schedule_task"])) {
                scheduleActivity = it["schedule_task"].toString()
            }
        }
        return scheduleActivity!!
    }

    private fun getLogActivityFabName(): String {
        // A non-empty "log_task" value in the config string map overrides the label from the
        // custom string resource.
        val commonStringMap = ConfigAccessor.getString()
        var logActivity: String? = StringUtils.getCustomString(R.string.log_activity)
        commonStringMap?.let {
            if (!TextUtils.isEmpty(it["log_task"])) {
                logActivity = it["log_task"]
            }
        }
        return logActivity!!
    }

    /**
     * Builds the FAB groups shown on the user 360 screen
     */
    fun prepareUsersFabList(handler: AddItemLauncher): ArrayList<FabInfo> {
        val fabInfoList = arrayListOf<FabInfo>()

        // The order is fixed here, activity then add new, and is not read from config as in
        // prepareFabList.
        val globalUsersFab = listOf("activity", "add_new")
        globalUsersFab.forEach { each ->
            when (each) {
                "activity" -> {
                    prepareScheduleOrLogActivityForUser360Screen(handler.getActivity(), handler, fabInfoList)
                }
                "add_new" -> {
                    prepareModule(handler.getActivity(), handler, fabInfoList)
                }
            }
        }
        return fabInfoList
    }

    private fun prepareModule(activity: Activity?, handler: AddItemLauncher, fabInfoList: ArrayList<FabInfo>) {
        val infoList = ArrayList<FabDetailInfo>()
        // ACTIVITY modules are left out only when at least one task-enabled module exists.
        val isAutoTask = ConfigAccessor.getTaskEnabledModulesList(false).isNotEmpty()
        // other modules are left out of the FAB when the config hides them
        val shouldHideOtherModuleFAB = AppConfig.isOtherModulesHiddenInFab()
        val modules: MutableList<ModulesListItem> = ArrayList()
        // When other modules are hidden, the list stays empty and no add-new group is built.
        if (!shouldHideOtherModuleFAB) {
            modules.addAll(ConfigAccessor.getModuleList())
        }

        if (modules.isNotEmpty()) {
            for (module in modules) {
                if (isAutoTask && "ACTIVITY".equals(module.type, ignoreCase = true)) continue
                if (UiUtil.showAddButton(module.startState)) {
                    val optionName =
                        if (TextUtils.isEmpty(module.fabName)) activity!!.getString(R.string.add_prefix) + " " + module.name else module.fabName
                    infoList.add(FabDetailInfo(optionName) {
                        handler.launchAddLead(
                            module,
                            optionName
                        )
                    })
                }
            }
        }

        // Without an activity no group is appended, since the label comes from its resources.
        if (infoList.isNotEmpty() && activity != null) {
            val primaryAddLabel = activity.getString(R.string.common_add_new)
            fabInfoList.add(FabInfo(primaryAddLabel, R.drawable.ic_person_add, infoList))
        }
    }

    private fun prepareScheduleOrLogActivityForUser360Screen(
        activity: Activity?,
        handler: AddItemLauncher,
        fabInfoList: ArrayList<FabInfo>,
    ) {
        val infoList = ArrayList<FabDetailInfo>()
        // An empty type with no module scans every module and consults the user task config; the
        // module fallback never runs for this call.
        val enableTasks = isScheduleLogActivityEnable("", null)
        if (enableTasks.first) {
            val activityString = getScheduleActivityFabName()
            infoList.add(
                FabDetailInfo(activityString) {
                    handler.launchAddActivity(
                        activityString,
                        "schedule_activity"
                    )
                }
            )
        }
        if (enableTasks.second) {
            val activityString = getLogActivityFabName()
            infoList.add(
                FabDetailInfo(activityString) {
                    handler.launchAddActivity(
                        activityString,
                        "log_activity"
                    )
                }
            )
        }
        if (infoList.isNotEmpty() && activity != null) {
            val primaryAddLabel = activity.getString(R.string.add_user_activity)
            fabInfoList.add(FabInfo(primaryAddLabel, R.drawable.expand_24px, infoList))
        }
    }

    /**
     * Adds one button per quick task code of the record's module and returns without adding
     * anything when that module has none.
     */
    fun quickTask(
        fabMenu: FloatingActionMenu,
        actionHandler: VymoActionHandler,
    ) {
        val lead = actionHandler.dependentAttrs.lead
        val activity = actionHandler.dependentAttrs.activity
        val module = ConfigAccessor.getModuleByStartState(lead.firstUpdateType)
        // The map is keyed by quick task code, and every code in the module's list must be present
        // in it, because the lookups below use !!.
        val quickTaskCodeName = CalendarUtil.buildTaskMap(lead, module)
        // One drawable instance is set on every quick task button.
        val drawable = UiUtil.getDrawable(R.drawable.ic_add_button_plus)
        if (module?.quickTasks.isNullOrEmpty()) {
            return
        }
        val quickTasks = module?.quickTasks!!
        for (i in quickTasks.indices) {
            val code = quickTasks[i]
            activity?.let {
                val fabActionButton =
                    UiUtil.getFabActionButton(it, quickTaskCodeName[code]!!.quickName)
                fabActionButton.setImageDrawable(drawable)
                // The tag stores the mapped task code, and the click listener reads it back from
                // the clicked view.
                fabActionButton.tag = quickTaskCodeName[code]!!.code
                fabActionButton.setOnClickListener { view ->
                    // the tag holds the task code set above
                    val taskCode = view.tag as String
                    fabMenu.close(false)
                    // The record's first update type is passed in four argument positions,
                    // alongside the task code and its quick name.
                    AddCalendarItemActivity.launchForLead(
                        it,
                        lead.code,
                        lead.name,
                        lead.firstUpdateType,
                        lead.firstUpdateType,
                        taskCode,
                        quickTaskCodeName[code]!!.quickName,
                        lead.firstUpdateType
                    )
                }
                // Buttons are inserted from index 2 upward, in the order of the module's quick
                // task list.
                fabMenu.addMenuButton(fabActionButton, i + 2)
            }
        }
    }
}

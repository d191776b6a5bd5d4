/*
 * Shows a lead's 360-degree detail screen by hosting a VO360DetailFragment in the container and
 * routing activity results, EventBus events and analytics around it. The fragment is created or
 * re-bound in initData, and the result handlers, event handlers, clearDraft and
 * secureScreenIfNeeded all go through that lateinit reference, so initData has to run before any
 * of them. The activity registers on the default EventBus in initData and unregisters in
 * onDestroy, and the onEvent overloads are the receivers in between. The companion object decides
 * whether a lead opens here or in LeadDetailsActivityV2, based on its use-case config, and builds
 * the launch intent for this screen.
 */
package `in`.lansavik.android.base.vo360

import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Toast
import app.celebration.CelebrationDialog
import com.getvymo.android.R
import com.segment.analytics.Properties
import app.config.ConfigAccessor
import de.greenrobot.event.EventBus
import app.ui.model.LabeledToggle
import app.ui.model.NamedToggle
import `in`.lansavik.android.base.common.ChipsListener
import `in`.lansavik.android.base.common.EnpsUtil
import `in`.lansavik.android.base.goalsetting.GoalSettingActivity
import `in`.lansavik.android.base.inputfields.chips.ChipsEvent
import `in`.lansavik.android.base.inputfields.chips.MeetingChipEvent
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.phone.AtcCallHandler
import `in`.lansavik.android.base.phone.AtcPopupActivityV2
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.ui.main.VO360DetailFragment
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.models.vo360.config.VO360UseCaseConfig
import app.calendar.share.TeamsShareHelper

class VO360DetailActivity :
    Hilt_VO360DetailActivity<Lead>(),
    ChipsListener,
    VO360DetailFragment.HostCallbacks,
    AnalyticsScreen {

    /**
     * Each lazy value reads its intent extra on first use and falls back to an empty string when
     * the extra is missing. startState is the key getAnalyticsProperties uses to look up the
     * module.
     */
    private val startState: String by lazy { intent?.getStringExtra("start_state") ?: "" }
    private val moduleType: String by lazy { intent?.getStringExtra("module_type") ?: "" }
    private val moduleCode: String by lazy { intent?.getStringExtra("module_code") ?: "" }
    /**
     * start() always puts this extra as true, so any launch through start makes hasDraft return
     * true.
     */
    private val serverFromCache: Boolean by lazy { intent?.getBooleanExtra(EXTRA_SERVER_FROM_CACHE, false) ?: false }

    private lateinit var detailFragment: VO360DetailFragment

    /**
     * Stays null until onDetailsReady finds a "lead" extra, and then becomes true. isDraftPending
     * returns it as is, so null means the lead never came in the intent.
     */
    private var leadLoaded: Boolean? = null
    /**
     * Set only from onDetailsReady's fetchRequired when the intent has no "lead" extra. It is read
     * by hasDraft.
     */
    private var deferredLoad: Boolean = false

    private lateinit var vymoEventBus: EventBus

    /**
     * Present a tracker event for VO360 Detail screen once loading has happened.
     * @param loaded    Whether or not the data has been loaded
     * @param lead      Lead which was loaded
     */
    private fun trackDataLoaded(loaded: Boolean, lead: Lead?) {
        val properties = this.getAnalyticsProperties()
        properties.put(InstrumentationManager.CustomEventProperties.loaded.toString(), loaded)
        lead?.let {
            properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), it.code)
            // Score and bucket are added only together. If either one is null, the event carries
            // neither.
            if (it.profile?.leadScore != null && it.profile?.leadScoreBucket != null) {
                properties.put(
                    InstrumentationManager.VOListProperties.lead_score.toString(),
                    it.profile?.leadScore
                )
                properties.put(
                    InstrumentationManager.VOListProperties.lead_score_bucket.toString(),
                    it.profile?.leadScoreBucket
                )
            }
        }

        InstrumentationManager.trackEvent("VO 360 Detail Data Loaded", properties)
    }

    /**
     * A server-provided string for "lead_details" takes precedence, and the bundled resource is
     * used only when there is none.
     */
    override fun getTitleText(): String = strings?.get("lead_details") ?: resources.getString(R.string.lead_details)

    override fun getLayoutResId(): Int = R.layout.activity_vo_360_detail

    override fun onMeetingChip(meetingChipEvent: MeetingChipEvent?) {
        // nothing
    }

    override fun onErrorShown() {
        trackDataLoaded(false, null)
    }

    override fun getLead(): Lead? = response

    override fun onDetailsReady(fetchRequired: Boolean) {
        // A lead serialized as JSON in the intent becomes the response right away. Example: with
        // no "lead" extra and fetchRequired true, deferredLoad becomes true and hasDraft returns
        // true.
        if (intent.hasExtra("lead")) {
            val extras = intent.extras
            setResponse(parseLead(extras?.getString("lead")))
            leadLoaded = true
        } else {
            deferredLoad = fetchRequired
        }
    }

    override fun getAnalyticsProperties(): Properties {
        val properties = Properties()
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName())
        // A module found through the start state wins over the module_type and module_code extras.
        // When no module is found, the extras are used, and missing extras become empty strings.
        val module = ConfigAccessor.getModuleByStartState(startState)
        if (module != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), module.type)
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), module.code)
        } else {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), moduleType.ifEmpty { "" })
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), moduleCode.ifEmpty { "" })
        }
        return properties
    }

    override fun loadResponse(code: String?): Lead? {
        throw AbstractMethodError()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registration here pairs with the unregister in onDestroy. Without it, the onEvent
        // overloads would never be called.
        EventBus.getDefault().register(this)

        // On first creation, a new fragment is built from the lead code and placed in the
        // container. After recreation, the fragment manager has already restored the fragment, so
        // only the reference is re-bound; this avoids stacking a second fragment.
        if (savedInstanceState == null) {
            code?.let { leadCode ->
                detailFragment = VO360DetailFragment.newInstance(leadCode)
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, detailFragment)
                    .commit()
            }
        } else {
            (supportFragmentManager.findFragmentById(R.id.container) as? VO360DetailFragment)?.let {
                detailFragment = it
            }
        }
    }

    override fun hasDraft(): Boolean = deferredLoad || serverFromCache
    override fun isDraftPending(): Boolean? = leadLoaded

    override fun initSession() {
        super.initSession()
        vymoEventBus = UiUtil.getVymoEventBus()
    }

    override fun onChipsEvent(event: ChipsEvent?) {
        // no action
    }

    override fun getScreenEventName(): String = "VO 360 Detail Rendered"

    override fun secureScreenIfNeeded() {
        // The fragment's first update type serves as the start state for the module lookup.
        // FLAG_SECURE is set only when that module disables screenshots. If the type is null or no
        // module matches, the window is left unchanged.
        detailFragment.getFirstUpdateType()?.let {
            val module = ConfigAccessor.getModuleByStartState(it)
            if (module?.isDisableScreenShot == true) {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            20513,
            VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY,
            VymoConstants.REQUEST_CODE_REASSIGN_LEAD -> {
                // A successful child result is passed on to this screen's caller as RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                }
                // A result without data is never refetched. Data carrying the "clear_click" extra
                // also skips the forced refresh.
                if (data != null && !data.hasExtra("clear_click")) {
                    detailFragment.fetchLeadDetails(forceRefresh = true)
                }
                if (resultCode == Activity.RESULT_OK) {
                    val extras = data?.extras
                    // The share sheet opens only on RESULT_OK when "show_share_bottom_sheet" is
                    // true. When "calendar_item" is absent, a null item is passed to the share
                    // helper.
                    if (data != null && extras != null && extras.getBoolean("show_share_bottom_sheet")) {
                        var item: CalendarItem? = null
                        if (data.hasExtra("calendar_item")) {
                            val itemStr = data.getStringExtra("calendar_item")
                            item = Gson.getInstance().fromJson(itemStr, CalendarItem::class.java)
                        }
                        TeamsShareHelper.share(this, item, data.getStringExtra("bottom_sheet_source"))
                    }
                }
            }

            VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE,
            VymoConstants.REQUEST_CODE_ACTIVITY_MEETING_UPDATE -> {
                // The ENPS event fires for every result from these two requests, whatever the
                // result code.
                EnpsUtil.triggerEnpsEvent(this)
                // A RESULT_CODE_DRAFT result adds a draft update event without a refetch, and any other result
                // marks this screen's result OK and refetches from the server.
                if (resultCode == VymoConstants.RESULT_CODE_DRAFT) {
                    detailFragment.addDraftUpdateEvent()
                } else {
                    setResult(Activity.RESULT_OK)
                    detailFragment.fetchLeadDetails(forceRefresh = true)
                }
            }

            VymoConstants.REQUEST_CODE_INPUTFIELD -> {
                // The raw result goes to the fragments first. The option callbacks below run only
                // for RESULT_OK and only when at least one callback is registered.
                SourceRouteUtil.passDataFromActivityToFragment(
                    this,
                    requestCode,
                    resultCode,
                    data
                )
                if (resultCode == Activity.RESULT_OK) {
                    val callbacks = optionCallbacks
                    if (!callbacks.isNullOrEmpty()) {
                        if (data != null && data.hasExtra("code")) {
                            // The callback is looked up by the "code" extra and relaunched with
                            // "selected_options" for a result. When "clear_click" is true, the
                            // same callback's launchIntent also runs, so both calls can happen for
                            // one result.
                            optionCallbacks?.get(data.getStringExtra("code"))
                                ?.let { launch ->
                                    launch.launchIntentForResult(
                                        data,
                                        data.getStringExtra("selected_options")
                                    )
                                }
                        }
                        if (data != null && data.hasExtra("clear_click")) {
                            val extras = data.extras
                            if (extras != null && extras.getBoolean("clear_click")) {
                                optionCallbacks?.get(data.getStringExtra("code"))
                                    ?.let { launch ->
                                        launch.launchIntent(data)
                                    }
                            }
                        }
                    }
                }
            }

            VymoConstants.REQUEST_GOAL_SETTING_ACTIVITY -> {
                if (resultCode == Activity.RESULT_OK) {
                    val extras = data?.extras
                    // The celebration dialog appears only when the goal-setting screen returns
                    // RESULT_OK together with a true "show_celebration" flag.
                    if (extras != null && extras.getBoolean("show_celebration")) {
                        CelebrationDialog.show(this, GoalSettingActivity.getCelebrationItems(), false)
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ENPS event also fires once on every creation, recreation included.
        EnpsUtil.triggerEnpsEvent(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEvent(trigger: String?) {
        // The match ignores case, so "ATC_LIST_UPDATED" also triggers a refresh. Any other string
        // is ignored.
        if ("atc_list_updated".equals(trigger, ignoreCase = true) ||
            "completed_activity_list_updated".equals(trigger, ignoreCase = true)
        ) {
            detailFragment.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // An ongoing call whose popup was stopped gets its popup shown again each time this screen
        // resumes.
        if (AtcPopupActivityV2.isStopped && AtcPopupActivityV2.getCurrentCall() != null) {
            AtcCallHandler.launchAtcPopup(AtcPopupActivityV2.getCurrentCall(), false)
        }
    }

    override fun onStart() {
        super.onStart()
        restartLocationUpdates()
    }

    override fun clearDraft() {
        // With the fragment's lead loaded, this reports a successful load, passes the lead's sync
        // time to the offline indicator, and warns when the lead still has a pending "add" action.
        // When the lead is null, only secureScreenIfNeeded runs.
        val lead = detailFragment.lead
        lead?.let {
            trackDataLoaded(true, it)
            it.lastSyncTime?.let { syncTime ->
                setLastSyncTimeForOfflineIndicator(syncTime.toLong())
            }
            if (it.pendingActions.contains("add")) {
                Toast.makeText(
                    this,
                    StringUtils.getString(R.string.details_will_available_after_lead_synced),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        secureScreenIfNeeded()
    }

    /**
     * Exposes this activity under its ChipsListener type.
     */
    fun asRefreshListener(): ChipsListener = this

    override fun getScreenName(): String = "vo_360_details"

    protected fun parseLead(json: String?): Lead? {
        return Gson.getInstance().fromJson(json, Lead::class.java)
    }

    companion object {
        private const val EXTRA_SERVER_FROM_CACHE = "server_from_cache"

        /**
         * Resolves the use-case config from the use-case code, the start state
         * or the cached lead, and tells whether it has a VO360 view with tabs.
         */
        @JvmStatic
        fun isVo360Enabled(leadCode: String?, useCaseCode: String?, startState: String?): Boolean {
            // An empty or null lead code always gives false. Otherwise the config comes from the
            // use-case code, or else from the module of the start state. Example: with neither a
            // use-case code nor a start state, the config is taken from the module of the cached
            // lead's firstUpdateType. The result is true only when vo360View is true and the tabs
            // list is non-empty.
            if (!leadCode.isNullOrEmpty()) {
                var useCaseConfig: VO360UseCaseConfig? = if (!useCaseCode.isNullOrEmpty()) {
                    ConfigAccessor.getVo360UseCaseConfig(useCaseCode)
                } else if (!startState.isNullOrEmpty()) {
                    ConfigAccessor.getVo360UseCaseConfig(ConfigAccessor.getModuleByStartState(startState)?.code)
                } else {
                    null
                }
                if (useCaseConfig == null) {
                    // The referrals cache is checked before the lead cache. If neither has the
                    // code, no config is found and the method returns false.
                    val lead = Util.getReferralsFromCacheByCode(leadCode) ?: LeadUtil.getCachedLead(leadCode)
                    if (lead != null) {
                        useCaseConfig = ConfigAccessor.getVo360UseCaseConfig(
                            ConfigAccessor.getModuleByStartState(lead.firstUpdateType)?.code
                        )
                    }
                }
                if (useCaseConfig != null) {
                    if (useCaseConfig.vo360View == true && !useCaseConfig.vo360Configs?.tabs.isNullOrEmpty()) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun start(context: Context, code: String, extras: Bundle?) {
            val intent = Intent(context, VO360DetailActivity::class.java)
            putCode(intent, code)
            // When the caller passes a bundle, the server-from-cache flag is written into that
            // same bundle before it is copied into the intent.
            val args = extras ?: Bundle()
            args.putBoolean(EXTRA_SERVER_FROM_CACHE, true)
            intent.putExtras(args)
            context.startActivity(intent)
        }

        @JvmStatic
        fun getActivityClassFor(leadCode: String?, useCaseCode: String?, startState: String?): Class<*> {
            // Callers use this to choose the detail screen. A lead goes to LeadDetailsActivityV2
            // unless isVo360Enabled returns true.
            return if (isVo360Enabled(leadCode, useCaseCode, startState)) {
                VO360DetailActivity::class.java
            } else {
                LeadDetailsActivityV2::class.java
            }
        }

        private fun putCode(intent: Intent, code: String) {
            intent.putExtra("code", code)
        }
    }

    fun onEvent(refreshLeadData: NamedToggle) {
        // A refresh happens only when the toggle is enabled and its name is non-empty. A disabled
        // toggle, or one with a null or empty name, is ignored.
        if (refreshLeadData.enabled && !TextUtils.isEmpty(refreshLeadData.name)) {
            detailFragment.refresh()
        }
    }

    fun onEvent(refreshScreen: LabeledToggle) {
        // Unlike the NamedToggle handler, this one refreshes on any enabled toggle, with no name
        // check.
        if (refreshScreen.enabled) {
            detailFragment.refresh()
        }
    }
}

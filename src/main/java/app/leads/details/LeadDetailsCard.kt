/*
 * Shows a lead's input fields as a card and dials the lead when a Phone event arrives. Builder
 * collects the options, and build creates the card only when it has both an activity and a lead.
 * When the card is built, the fields render through the companion's renderWithOptions in NEW
 * display mode, followed by a lead-id row unless the card is read-only. The card then registers
 * with the default EventBus. The companion's render and dialPhone are standalone helpers that
 * other screens can also call.
 */
package app.leads.details

import actions.ActionController
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import app.databinding.LeadIdLayoutBinding
import app.databinding.LeadInfoCardBinding
import app.calls.PhoneUtil
import de.greenrobot.event.EventBus
import `in`.lansavik.android.base.inputfields.InputFieldGroupUtil
import `in`.lansavik.android.base.inputfields.InputFieldUtil
import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.VO360DetailActivity
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.inputfields.DisplayMode
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.PinnedLocationsModel
import `in`.lansavik.android.core.models.phone.CallInfo
import `in`.lansavik.android.core.models.profile.Phone

/**
 * The constructor is private, so instances come only from Builder.build.
 */
class LeadDetailsCard private constructor(
    private val activity: Activity,
    private val lead: Lead,
    private val savedState: Bundle?,
    private val tabCode: String?,
    private val cardCode: String?,
    private val stateHolder: ActionController?,
    private val lifecycleOwner: LifecycleOwner?,
    private val readOnly : Boolean,
    private val expandedGroups : List<Int>,
    private val expandAll: Boolean
) : CoreCardView() {

    /**
     * startState, inputs and additionalInputs are read once from the lead when the card is built;
     * later changes to the lead do not re-render it.
     */
    private var startState: String? = lead.startState

    private var inputs: List<InputFieldValue>? = lead.inputs

    private lateinit var mBinding: LeadInfoCardBinding

    private var additionalInputs: List<InputFieldValue>? = lead.additionalInputs

    /**
     * This is declared after startState, inputs and additionalInputs because createRootView reads
     * them; Kotlin runs initializers in declaration order, so declaring it earlier would render
     * with nulls.
     */
    private val rootView: View = createRootView()

    /**
     * Runs after rootView is built, so the card registers for events only once its views exist.
     */
    init {
        registerEventBus()
        registerListener()
    }

    /**
     * Inflates a row showing the lead code and appends it to infoGroup, with a divider above it
     * when requested.
     */
    private fun addInfoRow(showDivider: Boolean, infoGroup: LinearLayout) {
        val leadInfoBinding = LeadIdLayoutBinding.inflate(activity.layoutInflater)
        leadInfoBinding.leadId = lead.code
        if (showDivider) {
            infoGroup.addView(UiUtil.getDividerView(activity.layoutInflater))
        }

        infoGroup.addView(leadInfoBinding.root)
    }

    private fun createRootView(): View {

        mBinding = LeadInfoCardBinding.inflate(activity.layoutInflater)

        // The returned flag is true only when a fields group was added, and it decides whether a
        // divider separates the lead-id row from the groups. Pinned locations are passed only when
        // the activity is a VO360DetailActivity.
        val showTopDivider = LeadDetailsRenderer.renderWithOptions(
            activity, lead, inputs, additionalInputs, startState,
            mBinding.inputFields, savedState,
            if (activity is VO360DetailActivity) activity.pinnedLocations else null,displayMode = DisplayMode.NEW, expandedGroups,expandAll
        )
        // Read-only cards leave out the lead-id row.
        if (!readOnly) {
            addInfoRow(showTopDivider, mBinding.inputFields)
        }
        return mBinding.root
    }

    private fun registerEventBus() {
        // The check stops the same card from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getCardCode(): String? {
        return cardCode
    }

    override fun getActionHandler(): ActionController? {
        return stateHolder
    }

    override fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }


    /**
     * EventBus calls this for each posted Phone while the card is registered, so every registered
     * card dials using its own lead.
     */
    @Suppress("unused")
    fun onEvent(phone: Phone) {
        LeadDetailsRenderer.dialPhone(activity, lead, phone)
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Stateless helpers shared by the card and by other callers that need to render lead fields
     * into their own container.
     */
    companion object LeadDetailsRenderer {

        const val MAX_COLUMNS = 8

        /**
         * render this lead input fields group into the given container.
         *
         * @param activity        Activity
         * @param lead            lead to use.
         * @param infoGroup       Linear layout
         * @param savedState      Bundle object
         * @param model           pinned location model,
         * @param inputFields     input value
         * @param additionalInput input value
         * @return is Layout has item or not
         */
        fun render(
            activity: Activity?, lead: Lead?, inputFields: List<InputFieldValue>?,
            additionalInput: List<InputFieldValue>?, stateCode: String?, infoGroup: LinearLayout,
            savedState: Bundle?, model: PinnedLocationsModel?
        ): Boolean {
            // Uses the renderWithOptions defaults: OLD display mode, no listed group indexes and
            // expandAll true.
            return renderWithOptions(activity, lead, inputFields, additionalInput, stateCode, infoGroup, savedState, model)
        }

        /**
         * can be set to new UI or old UI.
         * Ability to mark first group as expand.
         */
        fun renderWithOptions(
            activity: Activity?, lead: Lead?, inputFields: List<InputFieldValue>?,
            additionalInput: List<InputFieldValue>?, stateCode: String?, infoGroup: LinearLayout,
            savedState: Bundle?, model: PinnedLocationsModel? = null, displayMode: DisplayMode = DisplayMode.OLD, expandGroupIndexes : List<Int> = emptyList(), expandAll: Boolean = true
        ): Boolean {
            // If grouping returns null, the method returns false before the container is touched,
            // leaving its views and visibility unchanged.
            val labelValues = InputFieldUtil.mergeInputFieldValues(inputFields, additionalInput)
            val fieldGroups = InputFieldGroupUtil.groupInputFieldValues(activity, stateCode, labelValues) ?: return false
            // add lead location values
            InputFieldUtil.addLeadLocationValues(labelValues, lead)
            var hasGroup = false
            // The container is shown and emptied first, so rendering twice into the same layout
            // replaces the groups instead of stacking them.
            infoGroup.visibility = View.VISIBLE
            if (infoGroup.childCount > 0) {
                infoGroup.removeAllViews()
            }
            // The same bus is handed to the groups and the container, and it later carries the
            // pinned-locations model.
            val eventBus  = UiUtil.getVymoEventBus()

            // create group models and render each group separately
            val groups =
                InputFieldUtil.createInputFieldGroupsWithOptions(fieldGroups, labelValues, stateCode, savedState, eventBus, activity, lead, displayMode, expandGroupIndexes, expandAll)

            val groupsContainer =
                InputFieldsGroupsContainer(activity as AppCompatActivity?, groups, eventBus, EditMode.READ, stateCode)

            // hasGroup becomes true only if the container produced a view.
            groupsContainer.view?.let {
                hasGroup = true
                infoGroup.addView(it)
            }
            // The model is switched to READ and posted on the bus. When the lead has no locations,
            // the model's existing list ends up empty, because only that empty list is added back;
            // a lead with locations leaves the model's list untouched.
            if (model != null) {
                model.editMode = EditMode.READ
                if (lead?.locations.isNullOrEmpty()) {
                    val locations = model.existingLocations
                    if (!Util.isListEmpty(locations)) {
                        locations.clear()
                    }
                    lead?.locations?.let { locations.addAll(it) }
                }
                eventBus.post(model)
            }
            return hasGroup
        }

        /**
         * helper method to make phone call.
         */
        fun dialPhone(activity: Activity, lead: Lead?, phone: Phone?) {
            // Does nothing when the lead or phone is null or the number is empty.
            if (lead == null || phone == null || TextUtils.isEmpty(
                    phone.number
                )
            ) {
                return
            }
            // Leads with click-to-call enabled go through makeWfhCall; all others start a call
            // from a CallInfo built from the lead and the number.
            if (Util.isEnableClickToCall(lead)) {
                PhoneUtil.makeWfhCall(activity, lead, phone.number)
            } else {
                PhoneUtil.startCall(
                    activity, CallInfo(
                        lead,
                        phone.number
                    ), null, lead
                )
            }
        }
    }

    /**
     * Activity and lead may be null here; build returns null instead of a card when either is
     * missing.
     */
    data class Builder constructor(
        private val activity: Activity?,
        private val lead: Lead?,
        private val savedInstanceState: Bundle?,
        private val tabCode: String? = null,
        private val cardCode: String? = null
    ) {

        private var stateHolder: ActionController? = null
        private var lifecycleOwner: LifecycleOwner? = null
        private var readOnly : Boolean = false
        /**
         * This defaults to false here, while renderWithOptions defaults expandAll to true, so
         * cards built this way expand only the listed groups.
         */
        private var expandAll: Boolean = false

        /**
         * This list is handed to the card as-is when build runs.
         */
        private var expandedGroups : MutableList<Int> = ArrayList()

        fun withStateHolder(stateHolder: ActionController?): Builder {
            this.stateHolder = stateHolder
            return this
        }

        fun withLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        fun build(): LeadDetailsCard? {
            // Return only if these two objects are not null
            return if (activity != null && lead != null) LeadDetailsCard(
                activity, lead, savedInstanceState, tabCode, cardCode, stateHolder, lifecycleOwner, readOnly, expandedGroups, expandAll
            ) else null
        }

        /**
         * Marks the card read-only, which drops the lead-id row.
         */
        fun setReadOnly() : Builder {
            this.readOnly = true
            return this
        }

        /**
         * Adds group index 0 on each call, so calling this twice lists index 0 twice.
         */
        fun expandFirstGroup() : Builder {
            expandedGroups.add(0)
            return this
        }
    }
}

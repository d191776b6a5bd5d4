/*
 * Renders fetched nudges as a card in a RecyclerView and routes taps on their actions to an
 * ActionController. The init block picks a presenter and builds the root view, which wires the
 * lazily created NudgeAdapter and clears the presenter's nudges once, and then it calls
 * registerListener. Fetched data arrives through onFetchDataSuccess, where the nudges for card
 * type 7 replace the list. CoreCardView lifecycle callbacks switch the adapter between
 * placeholders, numbered screen states and that list.
 */
package `in`.lansavik.android.base.nudges.view

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MyActions360CardBinding
import app.myactions.NudgeAdapter
import app.nudges.CardDismissListener
import app.nudges.NudgeListView
import app.nudges2.NudgeActionListener
import app.nudges2.NudgeManager
import app.nudges2.extractNudges
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.vo360.model.VoEventEnumConstant
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.notification.ActionMeta
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody.NudgeRequestEntity
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import nudges.ui.NudgesPresenter
import nudges.ui.Vo360NudgesPresenter
import actions.ActionController
import summarycard.VoControllerEvent

/**
 * The constructor is private, so instances come from Builder.build, which has already rejected a
 * null activity or entity.
 */
class MyActions360Card private constructor(
        private val activity: Activity, private val entity: NudgeRequestEntity, private val tabCode: String?, private val cardCode: String?, private val listener: ActionController?, private val lifecycleOwner: LifecycleOwner?) : CoreCardView(), NudgeActionListener, CardDismissListener {

    /**
     * displays a whole screen view which handles the various states of the UI.
     *
     * @param screenCode the code indiciate the state
     */
    private fun showScreenState(screenCode: Int) {
        if (!isPaused) {
            adapter.showAnimation(screenCode)
        }
    }

    override fun onCardAttached() {
        showScreenState(101)
    }

    private val cardType = 7

    override fun onCardRefresh() {
        // Shows state 102 only when the adapter holds placeholders or nothing, so a refresh leaves
        // a populated list on screen.
        if (adapter.isPlaceholderOrEmpty()) {
            showScreenState(102)
        }
    }

    override fun onCardDismissed(nudgeId: Int, automatic: Boolean) {

    }

    protected override fun getActionHandler(): ActionController? {
        return listener
    }

    protected override fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    override fun getCardPosition(): Int {
        return cardType
    }

    override fun onCardShown() {
        adapter.clearPlaceholders()
    }

    /**
     * Placeholders come back only when no nudges were fetched, and onCardShown clears them again.
     */
    override fun onCardHidden() {
        if (nudges.isEmpty()) {
            adapter.showPlaceholders()
        }
    }

    override fun getCardCode(): String? {
        return cardCode
    }

    override fun <D : Any?> onFetchDataSuccess(data: D, useMock: Boolean) {
        // This is a safe cast, so data of any other type leaves the current list, the screen state
        // and the loading flag unchanged.
        val nudgesTemp = data as? NudgesResponse
        if (nudgesTemp != null) {
            nudges.clear()
            nudges.addAll(nudgesTemp.extractNudges(cardType))
            screenCode = NudgeManager.getSuggestionViewType(nudgesTemp.screenToDisplay)
            // With no nudges, the derived screen state is shown and the method returns before the
            // adapter update and before presenter.setLoading(false).
            if (Util.isListEmpty(nudges)) {
                showScreenState(screenCode)
                return
            }
            updateNudges()

            //End SingleLoading
            presenter.setLoading(false)
        }
    }

    private val inflatedRootView: View
        private get() {
            val recyclerView = binding.recyclerView
            setupRecyclerView(recyclerView)
            refreshIfPending()
            return binding.root
        }

    fun setPendingRefresh(isPendingRefresh: Boolean) {
        this.isPendingRefresh = isPendingRefresh
    }

    /**
     * isPendingRefresh starts true, so the first root-view build clears the presenter's nudges
     * once and resets the flag, and setPendingRefresh(true) sets it again.
     */
    private fun refreshIfPending() {
        if (isPendingRefresh) {
            isPendingRefresh = false
            presenter.clearNudges()
        }
    }

    private fun updateNudges() {
        adapter.setNudges(nudges)
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(MarginItemDecoration(0, 12, 0, 12))
        recyclerView.adapter = adapter
    }

    private var screenCode = 0
    private val binding: MyActions360CardBinding
    private val subuserId: String?
    private val presenter: NudgeListView
    private val layoutManager: LinearLayoutManager
    /**
     * Created on first use in setupRecyclerView, after init has assigned presenter, which is
     * passed to NudgeAdapter together with this card and card position 7.
     */
    private val adapter by lazy {
        NudgeAdapter(getCardPosition() ?: 0, presenter, this@MyActions360Card)
    }
    /**
     * Declared above init, so it is already true when init reads rootView. If it were declared
     * below init, its backing field would still be false at that point and the first clear would
     * be skipped.
     */
    private var isPendingRefresh = true
    private val nudges: MutableList<Nudge> = ArrayList()
    /**
     * Renames the JVM getter so it does not clash with the getRootView() override declared next,
     * which returns this value.
     */
    @get:JvmName("rootViewValue")
    val rootView: View
    override fun getRootView(): View? = rootView
    /**
     * Acts only when actionMeta has a cardId. Actions are compared case-insensitively, anything
     * other than view or fetch is ignored, and nothing happens when listener is null.
     */
    override fun onNudgeActionClicked(nudge: Nudge, actionMeta: ActionMeta, position: Int, actionPosition: Int) {
        actionMeta.let {
            val cardId = it.cardId
            if (cardId != null) {
                if ("view".equals(it.action, ignoreCase = true)) {
                    listener?.navigateToCard(cardId)
                } else if ("fetch".equals(it.action, ignoreCase = true)) {
                    listener?.navigateToCard(cardId)
                    listener?.postCardEvent(cardId, VoControllerEvent(VoEventEnumConstant.MAPPING_REFRESH))
                }
            }
        }

    }

    override fun onNudgeDismissed(nudge: Nudge, actionMeta: ActionMeta, position: Int) {

    }

    private var isPaused = false

    /**
     * Collects the optional listener and lifecycle owner through chained setters, and build
     * returns null instead of a card when activity or entity is null.
     */
    data class Builder(val activity: Activity?, private val entity: NudgeRequestEntity?, private val tabCode: String?, private val cardCode: String?) {
        private var listener: ActionController? = null
        private var lifecycleOwner: LifecycleOwner? = null
        fun setListener(listener: ActionController?): Builder {
            this.listener = listener
            return this
        }

        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
            this.lifecycleOwner = lifecycleOwner
            return this
        }

        fun build(): MyActions360Card? {
            return if (activity == null || entity == null) {
                null
            } else MyActions360Card(activity, entity, tabCode, cardCode, listener, lifecycleOwner)

        }
    }

    companion object {
        private val TAG = MyActions360Card::class.java.simpleName
    }

    /**
     * Order matters here: binding, layoutManager and presenter must all exist before rootView is
     * built, because setupRecyclerView, the adapter and refreshIfPending use them, and
     * registerListener runs last.
     */
    init {
        binding = MyActions360CardBinding.inflate(activity.layoutInflater)
        layoutManager = LinearLayoutManager(activity)
        subuserId = entity.subuserId
        // A non-empty subuserId selects NudgesPresenter, while a null or empty one selects
        // Vo360NudgesPresenter, which also gets tabCode and cardCode.
        if (subuserId != null && !subuserId.isEmpty()) {
            presenter = NudgesPresenter(this, activity)
        } else {
            presenter = Vo360NudgesPresenter(this, activity, tabCode, cardCode)
        }
        presenter.showMessage("SUGGESTION")
        presenter.showRequestEntity(entity)
        rootView = inflatedRootView
        registerListener()
    }
}

/*
 * Shows a list of nudges in a bottom sheet and removes cards as they are dismissed. onViewCreated
 * builds a NudgesPresenter as the NudgeListView and an adapter for card position 5, wires them to
 * the list, and then loads the nudges. onSaveInstanceState stores the nudges as JSON under
 * "nudges" so that recreation can restore them. A dismissal removes the card from the adapter,
 * closes the sheet once it is empty, and reports the position to the optional consumer.
 */
package app.myactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.nudges.Nudge
import app.nudges.CardDismissListener
import app.nudges.NudgeListView
import nudges.ui.NudgesPresenter

/**
 * The defaults give the no-argument constructor that Android uses to recreate the sheet. On that
 * path the nudges come back from the saved state and mConsumerOnCardDismiss stays null.
 */
class MyActionsBottomSheet(
    private var mNudges: List<Nudge> = emptyList(),
    private val mConsumerOnCardDismiss: Consumer<Int>? = null,
) : FilterBottomSheet(),
    CardDismissListener {

    /**
     * These are set in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mController: NudgeListView
    private lateinit var mCardAdapter: NudgeAdapter
    private lateinit var mRecyclerView: RecyclerView

    private fun setupRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.addItemDecoration(MarginItemDecoration(8, 12, 8, 12))
        mRecyclerView.adapter = mCardAdapter
        // This lets the presenter's own layout helper also drive this list once the adapter is in
        // place.
        mController.getNudgeLayoutManager().attachToRecyclerView(mRecyclerView)
    }

    override fun getHeaderTitle(): String {
        return StringUtils.geti18nString("my_actions")
    }

    override fun onCardAttached() { }

    override fun onCardRefresh() {
    }

    override fun getCardPosition(): Int {
        // The same value is passed to NudgeAdapter in onViewCreated; MyActionsHelloCard uses 6.
        return 5
    }

    override fun onCardShown() {
    }

    override fun onCardHidden() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        arguments: Bundle?,
    ): View {
        // Because the parent is null, the root layout params from the layout are not applied
        // against the container.
        return inflater.inflate(R.layout.my_actions_bottom_sheet, null)
    }

    override fun onViewCreated(
        view: View,
        arguments: Bundle?,
    ) {
        mController = NudgesPresenter(this, requireActivity())
        mCardAdapter = NudgeAdapter(getCardPosition(), mController)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        setupRecyclerView()
        // Nudges come from the constructor, or after recreation from the saved state (the
        // arguments parameter), and are set only after the adapter is attached.
        arguments?.getString("nudges")?.let {
            mNudges = Gson.getInstance().fromJson(it, object : TypeToken<List<Nudge>>() {}.type)
        }
        mCardAdapter.setNudges(mNudges)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This uses the same "nudges" key and JSON form that onViewCreated parses back with a
        // List<Nudge> TypeToken.
        outState.putString("nudges", Gson.getInstance().toJson(mNudges))
    }

    override fun <T : Any?> onFetchDataSuccess(response: T, isRefresh: Boolean) {}

    override fun onCardDismissed(
        position: Int,
        manual: Boolean,
    ) {
        // RecyclerView does not allow changing items while it computes layout, so the whole
        // dismissal is dropped here, including the consumer callback.
        if (mRecyclerView.isComputingLayout) {
            return
        }
        mCardAdapter.removeNudge(position, manual)
        // For example, dismissing the only card leaves 0 items and closes the sheet; allowing
        // state loss avoids the exception thrown when state has already been saved.
        if (mCardAdapter.itemCount == 0) {
            dismissAllowingStateLoss()
        }
        // This is reported after the removal, even when the sheet has just been dismissed.
        mConsumerOnCardDismiss?.accept(position)
    }

    companion object
}

/*
 * Shows a lead's update history as a card built around an expandable list. The Builder yields a
 * card only when both an activity and a lead are present. Construction inflates the binding and
 * allows one expanded group at a time. It then binds the filtered updates to a LeadHistoryAdapter
 * and shows the draft view according to whether any updates were bound. The companion's helpers
 * can also bind a separate header label and list outside the card.
 */
package app.ui.leadupdates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import app.databinding.HistoryCardBinding
import app.vo360.LeadTaskVisibility
import com.getvymo.android.R
import `in`.lansavik.android.base.lead.details.LeadHistoryAdapter
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.common.Update
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import actions.LeadActions
import actions.ActionController

// Card that lists the updates in a lead's history.
class UpdatesHistoryCard private constructor(
    private val activity: Activity,
    private val lead: Lead,
    private val tabCode: String?,
    private val cardCode: String?,
    private val cardModel: ActionController?,
    private val lifecycleOwner: LifecycleOwner?,
    private var anchorView: View?
) : CoreCardView() {

  private lateinit var binding: HistoryCardBinding
  private val cardRoot: View
  /**
   * Set by bindUpdates during inflate; it is false when the lead has no updates or none pass
   * filtering, and it is passed to LeadActions.showDraft.
   */
  private var hasUpdates: Boolean = false
  private lateinit var draftView: View

  /**
   * inflate assigns binding, draftView and hasUpdates, which onUpdateDraft reads, and cardRoot
   * keeps the returned root for getRootView.
   */
  init {
    cardRoot = inflate()
    registerListener()
  }

  override fun getCardCode() = cardCode

  override fun getActionHandler() = cardModel

  override fun getLifecycleOwner() = lifecycleOwner

  /**
   * Uses the hasUpdates value computed in inflate; the lead is not read again here.
   */
  override fun onUpdateDraft() {
    LeadActions.showDraft(activity , draftView, hasUpdates, anchorView, false)
  }

  // Builds an UpdatesHistoryCard; build() returns null without an activity or a lead.
  data class Builder(
      private val activity: Activity?,
      private val lead: Lead?,
      private val tabCode: String?,
      private val cardCode: String?
  ) {
    private var cardModel: ActionController? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var anchorView: View? = null

    fun setCardModel(cardModel: ActionController?): Builder {
      this.cardModel = cardModel
      return this
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
      this.lifecycleOwner = lifecycleOwner
      return this
    }

    fun setAnchorView(anchorView: View?): Builder {
      this.anchorView = anchorView
      return this
    }

    /**
     * Only the activity and the lead are checked; null codes and unset optional fields are passed
     * on as null.
     */
    fun build(): UpdatesHistoryCard? {
      return if (activity == null || lead == null) {
        null
      } else UpdatesHistoryCard(
          activity,
          lead,
          tabCode,
          cardCode,
          cardModel,
          lifecycleOwner,
          anchorView
      )
    }
  }

  private fun inflate(): View {
    binding = HistoryCardBinding.inflate(this.activity.layoutInflater)
    UpdatesHelper.setupGroupExpansion(binding.historyList)
    // Passing true makes the adapter transition on card click; no header is passed, so only the
    // list is bound.
    hasUpdates = UpdatesHelper.bindUpdates(null, activity, lead, binding.historyList, true)
    // draftView must be set before onUpdateDraft runs, or reading the lateinit property would
    // throw.
    draftView = binding.rootView
    onUpdateDraft()
    return binding.root
  }

  override fun getRootView() = cardRoot

  companion object UpdatesHelper {
    fun createHeaderView(
        parent: ExpandableListView?,
        inflater: LayoutInflater
    ): View {
      // Inflated without a parent, then attached as a non-selectable header only when a list is
      // given.
      val header = inflater.inflate(R.layout.history_header_cards, null, false)
      with(header.findViewById<TextView>(R.id.updates_label)) {
        text = StringUtils.getCustomString(R.string.history)
      }
      parent?.addHeaderView(header, null, false)
      return header
    }

    fun setupGroupExpansion(
        mUpdatesList: ExpandableListView
    ) {
      mUpdatesList.setSmoothScrollbarEnabled(true)
      // A one-element array holds the last expanded group so the listener lambda can update it; -1
      // means no group has been expanded yet.
      val prevGroupClick = intArrayOf(-1)
      // Keeps at most one group expanded by collapsing the previously expanded one
      mUpdatesList.setOnGroupExpandListener {
        // For example, expanding group 2 after group 0 collapses 0 and records 2; expanding 2
        // again collapses nothing.
        if (prevGroupClick.get(0) != -1 && prevGroupClick.get(0) != it) {
          mUpdatesList.collapseGroup(prevGroupClick.get(0))
        }
        prevGroupClick[0] = it
      }
    }

    fun bindHeader(
        header: CustomTextView?,
        activity: Activity,
        mLead: Lead,
        listView: ExpandableListView?
    ): Boolean {
      // Same as bindUpdates without a transition on card click.
      return bindUpdates(header, activity, mLead, listView)
    }
    fun bindUpdates(
        header: CustomTextView?,
        activity: Activity,
        mLead: Lead,
        listView: ExpandableListView?,
        shouldTransitionOnCardClick: Boolean = false
    ): Boolean {
      // temp becomes the result: false when no card is shown, true when at least one card is
      // bound.
      var temp = true
      val updates: List<Update>?
      var cards: List<Update> = ArrayList()
      updates = mLead.updates
      if (updates == null || updates.isEmpty()) {
        header?.visibility = View.GONE
        temp = false
      } else {
        // If showUpdates is false, cards stays empty, so the header hides and false is returned
        // even though updates exist.
        if (LeadTaskVisibility.showUpdates(mLead)) {
          // With history shown, atc and incoming_call updates are dropped; for example, types
          // [atc, incoming_call, x] become [x].
          cards = if (LeadTaskVisibility.showHistory(mLead)) {
            updates.filter {
              "atc" != it.type && "incoming_call" != it.type
            }
          } else {
            updates
          }
        }
        if (cards.isNotEmpty()) {
          header?.visibility = View.VISIBLE
        } else {
          header?.visibility = View.GONE
          temp = false
        }
      }
      listView?.let {
        it.setAdapter(
            LeadHistoryAdapter(
                activity as? AppCompatActivity,
                cards,
                mLead.firstUpdateType,
                shouldTransitionOnCardClick
            )
        )
        // The click is consumed (no expansion) for atc updates and updates without inputs
        it.setOnGroupClickListener { parent, clickedView, groupPosition, _ ->
          val shouldConsumeEvent = "atc" == updates?.get(groupPosition)?.type || updates?.get(groupPosition)?.inputs.isNullOrEmpty()
          shouldConsumeEvent
        }
      }
      return temp
    }
  }
}

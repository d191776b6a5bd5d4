/*
 * Builds a card that lists the leads of a FlatMappingResponse, with an optional title and a
 * show-all/show-less toggle. Construction runs initBinding, which inflates the layout, attaches
 * the lazily created adapter to the recycler and then binds the results. The state field is shared
 * with the adapter: the adapter is created with it, and toggleState pushes each change back
 * through setCardViewType. Tapping a lead opens MappingCardActionBottomSheet with actions from
 * FabUtil and this card's code. A long press opens either a detail activity or LeadDetailsSheet,
 * depending on the response type or the fallback type.
 */
package `in`.lansavik.android.base.vo360.ui.cards.mapping.view

import list.adapter.LeadListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.cards.LeadClickListener
import app.ui.cards.MappingCardState
import com.getvymo.android.R
import app.databinding.FlatMappingCardBinding
import app.ui.expandable.ExpandableText
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.base.util.CustomDividerItemDecoration
import `in`.lansavik.android.base.util.FabUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.cards.mapping.bottomsheet.MappingCardActionBottomSheet
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.FlatMappingResponse
import leaddetails.LeadDetailsSheet

/**
 * This is the flat list representation of the mapping api.
 * This class handles the actual display of the mapping data and user interactions.
 */
class FlatMappingCardView(
    val activity: FragmentActivity,
    val mLead: Lead,
    val response: FlatMappingResponse,
    val cardCode: String?,
    val fallbackType: String?,
) {
    private var state: MappingCardState = MappingCardState.CompressedMappingCard
    private lateinit var mBinding: FlatMappingCardBinding

    /**
     * Declared above the init block on purpose: Kotlin runs initializers in textual order, so
     * listener and adapterLazy must already be set when initBinding first reads the adapter.
     */
    private val listener =
        object : LeadClickListener {
            override fun onLeadClick(
                view: View?,
                lead: Lead,
            ) {
                // Actions depend on both the host lead and the tapped lead.
                val actions = FabUtil.processActions(mLead, lead)
                val leadCodeName = CodeName(lead.code, lead.name)
                // Carries the tapped lead's first update type inside the CodeName that the sheet
                // passes back in its result.
                leadCodeName.startState = lead.firstUpdateType
                val bottomSheet = MappingCardActionBottomSheet.newInstance(cardCode, leadCodeName, actions)
                bottomSheet.show(activity.supportFragmentManager, "FlatMappingCardView")
            }

            override fun onLeadLongClick(
                view: View,
                lead: Lead,
            ) {
                // Prefers the response's own type and uses the fallback only when that type is
                // null or empty; for example, type "" with fallback "vo" resolves to "vo".
                val type = if (response.type.isNullOrEmpty()) fallbackType else response.type
                // Case-insensitive match, and a null type counts as no match, so it opens the
                // sheet branch.
                if (type.equals("vo", true)) {
                    LeadDetailsActivityV2.startSimpleDetailActivity(activity, lead.code, null, null, lead.firstUpdateType)
                } else {
                    LeadDetailsSheet.newInstance(lead)
                        .show(activity.supportFragmentManager, LeadDetailsSheet::class.java.simpleName)
                }
            }
        }

    /**
     * Created on first access in setupRecyclerView, so it starts with the compressed state.
     */
    private val adapterLazy = lazy { LeadListAdapter(state, listener) }

    private val adapter by adapterLazy

    init {
        initBinding()
    }

    private fun showTitle() {
        // The title is shown only for a non-null, non-empty name; otherwise the title view keeps
        // its layout state.
        response.name?.takeIf(String::isNotEmpty)?.let {
            mBinding.titleView.visible()
            mBinding.titleView.text = response.name
        }
    }

    private fun submitLeads(leads: List<Lead>) {
        adapter.setLeads(leads)
    }

    private fun addShowMoreToggle(leads: List<Lead>) {
        // The toggle is added only for more than two leads; for example, three leads get a toggle
        // and two get none.
        if (leads.size <= 2) return

        val toggleView =
            ExpandableText
                .Builder(activity, activity.getString(R.string.show_all))
                .setExpandText(activity.getString(R.string.show_less))
                .setClickListener { toggleState() }
                .build()
        // Appended after the layout's existing children, so the divider and toggle sit below the
        // list.
        mBinding.rootLayout.addView(createDivider())
        mBinding.rootLayout.addView(toggleView.view)
    }

    private fun createDivider() =
        View(activity).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtil.getDpToPixel(1),
                )
            // One dp high and full width, drawn in the stroke colour.
            setBackgroundColor(ContextCompat.getColor(activity, R.color.vo360_stroke_color))
        }

    /**
     * Flips between the two states and lets the adapter redraw the list for the new state.
     */
    private fun toggleState() {
        state =
            if (state == MappingCardState.ExpandedMappingCard) {
                MappingCardState.CompressedMappingCard
            } else {
                MappingCardState.ExpandedMappingCard
            }
        adapter.setCardViewType(state)
    }

    private fun setupRecyclerView() =
        mBinding.recyclerView.run {
            // The qualified this is needed because inside run a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@FlatMappingCardView.adapter
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(
                CustomDividerItemDecoration(
                    ContextCompat.getDrawable(activity, R.drawable.divider),
                    false,
                    false,
                ),
            )
        }

    private fun initBinding() {
        mBinding = FlatMappingCardBinding.inflate(LayoutInflater.from(activity))
        setupRecyclerView()
        bindResults()
    }

    private fun bindResults() {
        // With null results nothing is bound, not even the title.
        response.results?.apply {
            showTitle()
            submitLeads(this)
            addShowMoreToggle(this)
        }
    }

    fun getRootView(): View = mBinding.root

    /**
     * Builder for [FlatMappingCardView]
     */
    class Builder(
        private val activity: FragmentActivity,
        private val lead: Lead,
        private val response: FlatMappingResponse,
        private val cardCode: String?,
    ) {
        private var fallbackType: String? = null

        fun withFallbackType(fallbackType: String?) = apply { this.fallbackType = fallbackType }

        /**
         * Only the root view is returned; the card's listeners stay reachable through the adapter
         * attached to that view.
         */
        fun build(): View =
            FlatMappingCardView(
                activity = activity,
                mLead = lead,
                response = response,
                cardCode = cardCode,
                fallbackType = fallbackType,
            ).getRootView()
    }

    companion object
}

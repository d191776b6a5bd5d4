package `in`.lansavik.android.base.lead

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigAccessor
import databinding.ActionCardBinding
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView

/**
 * Connects the shared embed-list card logic to the views of one ActionCardBinding. Each getter
 * below hands the controller a view from that binding.
 */
class LeadGroupCollectionsCard(
        activity: Activity,
        owner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        embedCardBinding: ActionCardBinding,
        lead: Lead,
        relationship: Relationship?) : EmbedListCardController(activity, owner, lifecycleOwner, lead, relationship = relationship) {

    private val tag = LeadGroupCollectionsCard::class.java.simpleName
    private val binding = embedCardBinding

    /**
     * Set once, at construction, so the layout's bindings read the controller's view model from
     * the start.
     */
    init {
        binding.viewModel = viewModel
    }

    override fun getEmptyView(): CustomTextView {
        return binding.tvError
    }

    override fun getLoadingContainer(): View {
        return binding.groupCollectionsCard
    }

    /**
     * The page size comes from config for the card's start state.
     */
    override fun getPageLimitValue(): Int {
        return ConfigAccessor.getListPageSize(getStartState())
    }

    override fun getLoadingIndicator(): View {
        return binding.progressbar
    }

    override fun getSingleActionButton(): CustomTextView {
        return binding.tvQuickAction
    }

    override fun getOverflowContainer(): LinearLayout {
        return binding.cardActionContainer
    }

    override fun getShowMoreButton(): CustomTextView {
        return binding.tvViewAll
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerViewGroup
    }

    /**
     * The "more" control appears only when there are more than two items, whatever the position.
     * For example, 3 items give true and 2 give false.
     */
    override fun shouldShowMore(listItemViewModels: List<ListItemViewModel>, position: Int): Boolean {
        return listItemViewModels.size > 2
    }
}

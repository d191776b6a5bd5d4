/*
 * Supplies an embedded list card for a lead by handing the views of an inflated action-card
 * binding to EmbedListCardController. Each overridden property reads its view fresh from the
 * binding on every access, so the base controller works on the layout's error text, scroll
 * container, progress bar, buttons and recycler. The init block attaches the inherited viewModel
 * to the binding during construction. The page size comes from configuration keyed by startState,
 * and the show-more decision depends only on how many items are listed.
 */
package `in`.lansavik.android.base.lead

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigAccessor
import app.databinding.ActionCardBinding3 as ActionCardBinding
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class LeadGroupCollectionsCard(
        activity: Activity,
        owner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        embedCardBinding: ActionCardBinding,
        lead: Lead,
        relationship: Relationship?) : EmbedListCardController(activity, owner, lifecycleOwner, lead, relationship = relationship) {

    private val tag = LeadGroupCollectionsCard::class.java.simpleName
    private val binding = embedCardBinding

    init {
        // Binding the inherited viewModel here means the layout's data bindings are wired before
        // any of the view getters below are used.
        binding.setViewModel(viewModel)
    }

    override val emptyView: CustomTextView
        get() = binding.errorView

    override val loadingContainer: View
        get() = binding.scrollView

    override val pageLimitValue: Int
        get() = ConfigAccessor.getListPageSize(startState)

    override val loadingIndicator: View
        get() = binding.progressBar

    override val singleActionButton: CustomTextView
        get() = binding.primaryText

    override val overflowContainer: LinearLayout
        get() = binding.cardActionContainer

    override val showMoreButton: CustomTextView
        get() = binding.secondaryText

    override val recyclerView: RecyclerView
        get() = binding.recyclerView

    override fun shouldShowMore(listItemViewModels: List<ListItemViewModel>, position: Int): Boolean {
        // Position is ignored, so the result depends only on the list size: three items give true
        // and two give false.
        return listItemViewModels.size > 2
    }
}

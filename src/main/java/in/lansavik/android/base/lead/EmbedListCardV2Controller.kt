/*
 * Connects an embedded list card layout to the list-card logic it inherits, and hands the parent
 * its views through overridden properties that read from the binding. The init block gives the
 * binding the parent's viewModel and then registers observers. The observers copy the title and
 * subtitle LiveData into the card and switch the separator on or off with the view-all button.
 * Callers can swap in their own title, quick-action and overflow views through the setters. The
 * getters prefer those views and fall back to the binding's own.
 */
package `in`.lansavik.android.base.lead

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigAccessor
import app.databinding.EmbedCardV2Binding
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class EmbedListCardV2Controller(
    private val activity: Activity,
    owner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val embedCardV2Binding: EmbedCardV2Binding,
    lead: Lead?, user: User?, relationship: Relationship?,
    private val visibleLimit: Int?): EmbedListCardController(activity, owner, lifecycleOwner, lead, user, relationship)
{
    private var groupTitleView: CustomTextView? = null
    private var quickActionView: CustomTextView? = null
    private var cardActionContainer: LinearLayout? = null

    init {
        embedCardV2Binding.embedItem = viewModel
        // The observers are registered before the view fields below are assigned, so they reach
        // views only through getters that fall back to the binding.
        setupObservers()
        groupTitleView = embedCardV2Binding.groupTitle
        quickActionView = embedCardV2Binding.tvQuickAction
        cardActionContainer = embedCardV2Binding.cardActionContainer
    }

    private fun setupObservers() {
        // The separator is shown only while "view all" is visible.
        viewModel.showMoreText.observe(lifecycleOwner) {
            // The emitted text itself is unused; only the button's visibility at that moment
            // decides.
            if (embedCardV2Binding.tvViewAll.isVisible) {
                embedCardV2Binding.separator.visible()
            } else {
                embedCardV2Binding.separator.gone()
            }
        }

        viewModel.subtitle.observe(lifecycleOwner) {
            // Going through singleActionButton means a view given to setQuickActionView receives
            // the subtitle instead of the binding's view.
            singleActionButton.setText(it)
        }

        viewModel.title.observe(lifecycleOwner) {
            getGroupTitle().setText(it)
        }
    }

    fun getGroupTitle(): CustomTextView  {
        return groupTitleView ?: embedCardV2Binding.groupTitle
    }

    override val overflowContainer: LinearLayout
        get() = cardActionContainer ?: embedCardV2Binding.cardActionContainer

    override val emptyView: CustomTextView
        get() = embedCardV2Binding.tvError

    override val loadingContainer: View
        get() = embedCardV2Binding.groupCollectionsCard

    /**
     * The constructor limit wins when present, e.g. visibleLimit 5 gives 5. When it is null, the
     * cached pages count for the parent's startState is used.
     */
    override val pageLimitValue: Int
        get() = visibleLimit ?: ConfigAccessor.getCachedPagesCount(startState)

    override val loadingIndicator: View
        get() = embedCardV2Binding.shimmer

    /**
     * A null container is ignored, so once a replacement is set the binding's own container cannot
     * be restored.
     */
    fun setCardActionContainer(container: LinearLayout?) {
        if (container != null) {
            cardActionContainer = container
        }
    }

    override val singleActionButton: CustomTextView
        get() = quickActionView ?: embedCardV2Binding.tvQuickAction

    override val recyclerView: RecyclerView
        get() = embedCardV2Binding.recyclerViewGroup

    override val showMoreButton: CustomTextView
        get() = embedCardV2Binding.tvViewAll

    /**
     * The item list is ignored and only the total count matters, e.g. with a limit of 5, a count
     * of 6 shows more and a count of 5 does not.
     */
    override fun shouldShowMore(listItemViewModels: List<ListItemViewModel>, count: Int): Boolean {
        return count > pageLimitValue
    }

    /**
     * Null is ignored, as in the other setters.
     */
    fun setQuickActionView(view: CustomTextView?) {
        if (view != null) {
            quickActionView = view
        }
    }

    fun setGroupTitleView(view: CustomTextView?) {
        if (view != null) {
            groupTitleView = view
        }
    }

}

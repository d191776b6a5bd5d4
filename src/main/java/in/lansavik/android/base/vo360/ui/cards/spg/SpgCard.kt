/*
 * Shows a horizontally scrolling card of widget items and turns taps on shortcut items into
 * navigation to another card. The Builder collects the activity, widgets and codes, and build
 * creates the card only when an activity and a non-empty widget list are present. During
 * construction the binding is inflated, then the list gets its layout manager and adapter and
 * receives the widgets. Only after that does the card register with the base class for action
 * events, using the handler and lifecycle owner passed to the builder.
 */
package `in`.lansavik.android.base.vo360.ui.cards.spg

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SpgCardBinding
import app.widget.list.WidgetListAdapter
import app.widgets.WidgetItemListener
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.vo360.config.WidgetItem
import actions.ActionController
import ui.card.CardToggleListener

class SpgCard private constructor(
    private val activity: Activity,
    private val widgets: List<WidgetItem>,
    private val tabCode: String?,
    private val cardCode: String?,
    private val actionHandler: ActionController?,
    private val lifecycleOwner: LifecycleOwner?
) : CoreCardView(), CardToggleListener {

    override fun getCardCode() = cardCode

    override fun getActionHandler() = actionHandler

    override fun getLifecycleOwner() = lifecycleOwner

    private val binding = SpgCardBinding.inflate(activity.layoutInflater)

    /**
     * With a span count of 1 in horizontal orientation, the items form a single row that scrolls
     * sideways; the manager is created lazily on first access inside setupView.
     */
    private val layoutManager by lazy {
        GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The adapter starts with an empty list; the widgets arrive through submitItems in setupView.
     */
    private val adapter by lazy {
        WidgetListAdapter(mutableListOf(), activity, createItemListener())
    }

    /**
     * Property initializers run in declaration order, so root must stay below binding, which
     * setupView reads.
     */
    val root: View = setupView()

    /**
     * This runs after root is built, so the view is fully wired before the card starts observing
     * events.
     */
    init {
        registerListener()
    }

    private fun setupView(): View {
        binding.apply {
            cardList.apply {
                addItemDecoration(MarginItemDecoration(0, 6))
                setHasFixedSize(false)
                isNestedScrollingEnabled = true
                layoutManager = this@SpgCard.layoutManager
                adapter = this@SpgCard.adapter
            }
            adapter.submitItems(widgets)
        }
        return binding.root
    }

    private fun createItemListener(): WidgetItemListener {
        return object : WidgetItemListener {
            override fun onWidgetItemSelected(widgetItem: WidgetItem?) {
                // The type check ignores case, so "Shortcut" also matches; any other type, or an
                // item with no cardId, does nothing.
                if ("shortcut".equals(widgetItem?.type, true)) {
                    widgetItem?.data?.cardId?.let {
                        actionHandler?.navigateToCard(cardCode = it)
                    }
                }
            }
        }
    }

    override fun onToggled(isVisible: Boolean) {}

    data class Builder(
        private val activity: Activity?,
        private val widgets: List<WidgetItem>?,
        private val tabCode: String?,
        private val cardCode: String?
    ) {

        private var actionHandler: ActionController? = null

        private var lifecycleOwner: LifecycleOwner? = null

        fun setActionHandler(actionHandler: ActionController?) = this.apply {
            this.actionHandler = actionHandler
        }

        /**
         * This must be called before build, because registerListener observes nothing when the
         * owner is null.
         */
        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) = this.apply {
            this.lifecycleOwner = lifecycleOwner
        }

        fun build(): SpgCard? {
            // For example, an empty widget list or a null activity makes build return null instead
            // of a card.
            return if (activity != null && !widgets.isNullOrEmpty()) {
                SpgCard(activity, widgets, tabCode, cardCode, actionHandler, lifecycleOwner)
            } else null
        }
    }

    companion object {
        private val TAG = SpgCard::class.java.simpleName
    }
}

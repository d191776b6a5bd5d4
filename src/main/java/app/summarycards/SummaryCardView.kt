/*
 * Assembles a card that stacks one CardContentView section per SummaryCardModel, with dividers
 * between sections. SummaryCardBuilder gathers the non-null models and, given an activity,
 * constructs the view. The constructor inflates the layout and adds every section immediately, and
 * getRootView then exposes root. With no items nothing is inflated and the root is null.
 */
package app.summarycards

import android.app.Activity
import android.view.View
import app.databinding.SummaryCardViewBinding
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import summarycard.SummaryCardModel
import ui.card.VerticalStepperView

/**
 * This is basic building view.
 * Should only be used through builder.
 */
class SummaryCardView private constructor(
    private val activity: Activity,
    private val items: List<SummaryCardModel>,
    private val title: String?,
    private val subtitle: String?
) : CoreCardView() {

    /**
     * This is set only when items is non-empty. It is read only in buildCard and addSummaryItem,
     * which run after that assignment.
     */
    private lateinit var summaryCardViewBinding: SummaryCardViewBinding
    val root: View? = buildCard()

    private fun buildCard(): View? {
        if (items.isEmpty()) {
            return null
        }
        summaryCardViewBinding = SummaryCardViewBinding.inflate(activity.layoutInflater)
        for (item in items) {
            addSummaryItem(item)
        }
        return summaryCardViewBinding.root
    }

    private fun addSummaryItem(item: SummaryCardModel) {
        val builder = CardContentView.CardContentBuilder(activity)

        // The icon is applied only together with a title, and the title text is built from the
        // title, the item's value and a ":" separator.
        item.title?.let {
            builder.setIconRes(item.prefixIcon)
            builder.setTitle(CommonUtils.getSpannableStringCardTitle(it, item.value, ":"))
        }

        item.description?.let {
            builder.addChildView(CommonUtils.getCardTitleMultilineTextView(activity, it))
        }

        item.steps?.let {
            val stepperBuilder = VerticalStepperView.StepperBuilder(activity, "vertical_stepper_view")
            for (step in it) {
                stepperBuilder.addStep(step)
            }
            builder.addChildView(stepperBuilder.build())
        }

        // A null view means the item had no title, description or steps, so the item is left out
        // entirely.
        val view = builder.build()
        if (view != null) {
            // Starting from an empty layout, a divider goes before every section but the first:
            // the child count runs 0 (card only), then 1 (divider, then card), then 3 (divider,
            // then card).
            if (summaryCardViewBinding.rootLayout.childCount % 2 != 0) {
                summaryCardViewBinding.rootLayout.addView(UiUtil.getDividerView(activity.layoutInflater))
            }
            summaryCardViewBinding.rootLayout.addView(view)
        }
    }

    override fun getRootView(): View? {
        return root
    }

    class SummaryCardBuilder(
        private val activity: Activity?,
        private val title: String?,
        private val subtitle: String?
    ) {
        private val items: MutableList<SummaryCardModel> = mutableListOf()

        fun addItem(item: SummaryCardModel?): SummaryCardBuilder {
            item?.let {
                items.add(item)
            }
            return this
        }

        fun build(): SummaryCardView? {
            // Without an activity no view is built. Because the card is laid out in the
            // constructor, items added after build() do not appear in it.
            return activity?.let { SummaryCardView(it, items, title, subtitle) }
        }
    }

    companion object
}

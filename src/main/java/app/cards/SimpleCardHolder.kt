/*
 * Standard card whose header also carries a view-all label; clicking it forwards the bound model
 * to the action handler, and does nothing when no handler is set.
 */
package app.cards

import android.view.View
import `in`.lansavik.android.core.models.viewmodel.CardViewModel
import ui.card.StandardCard

class SimpleCardHolder : BaseCardHolder() {
    override fun bind(model: CardViewModel?) {
        model ?: return

        val holder = this
        with(StandardCard) {
            mCardBinding.setCardHeaderProperties(
                model.title,
                model.subTitle,
                model.viewAll,
                clickListener = { view ->
                    onViewAllClick(holder, model, view)
                }
            )
        }
    }

    private fun onViewAllClick(
        holder: SimpleCardHolder,
        model: CardViewModel,
        view: View?,
    ) {

        holder.handler?.onViewAll(model)
    }
}

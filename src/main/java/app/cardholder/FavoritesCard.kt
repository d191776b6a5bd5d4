/*
 * Wraps a card view model as a favorites section: its title, an empty-state message built from
 * that title, a branded color and a view-all listener.
 */
package app.cardholder

import android.view.View
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

 data class FavoritesCard(
    private val card: CardViewModel,
    val onViewAllClickListener: View.OnClickListener
) {

    val title: String = card.cardContext.title
    /**
     * A title of "Leads" gives "No Leads".
     */
    val emptyMessage = "No $title"
    val brandedColor = UiUtil.getBrandedPrimaryColorWithDefault()

}

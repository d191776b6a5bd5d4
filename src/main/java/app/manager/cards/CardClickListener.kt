/*
 * Declares the callbacks a manager card row reports: a tap on the card, its primary and secondary
 * actions, and its detail link.
 */
package app.manager.cards

import android.view.View
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

interface CardClickListener {
    fun onCardClick(view: View, cardViewModel: CardViewModel, position: Int?)
    fun onCardAction(view: View, cardViewModel: CardViewModel, position: Int?)
    fun onCardSecondaryAction(view: View, cardViewModel: CardViewModel, position: Int?)
    fun onCardDetailClick(view: View, cardViewModel: CardViewModel, position: Int?)
}

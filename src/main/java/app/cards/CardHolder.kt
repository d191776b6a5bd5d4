/*
 * Contract for a card's views: build the root from an inflater, look up child views, fill them
 * from a CardViewModel, expose the body and action containers, and hold the listener for card
 * actions. T fixes the type of the root and action container.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import card.CardActionListener
import `in`.lansavik.android.core.models.viewmodel.CardViewModel

interface CardHolder<T : View> {

    fun getRootView(): T?

    fun setActionHandler(actionHandler: CardActionListener)

    fun getBodyContainer(): LinearLayout?

    fun createView(inflater: LayoutInflater): T

    fun getActionContainer(): T?

    fun bindViews()

    fun bind(model: CardViewModel?)

    fun getActionHandler(): CardActionListener?

    // Does nothing unless an implementation shows a loading indicator.
    fun setLoadingVisible(visible: Boolean) {}

}

package app.cards

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import card.CardActionListener
import `in`.lansavik.android.core.models.viewmodel.CardViewModel

/**
 * A card drawn by a [CardHolder]: the holder makes the frame (header, body, actions) and
 * subclasses fill the body. Without a holder the card uses a [LinearCardHolder].
 */
open class BaseCardView @JvmOverloads constructor(
    @JvmField protected val inflater: LayoutInflater?,
    holder: CardHolder<*>? = null,
) {
    val cardHolder: CardHolder<*> = holder ?: LinearCardHolder()

    /** The same holder, under the name some callers use. */
    val handler: CardHolder<*>
        get() = cardHolder

    val view: View? = inflater?.let { cardHolder.createView(it) }

    val rootView: View?
        get() = view

    var cardViewModel: CardViewModel? = null
        private set

    var showAllEnabled: Boolean = false

    var actionListener: CardActionListener?
        get() = cardHolder.getActionHandler()
        set(value) {
            value?.let { cardHolder.setActionHandler(it) }
        }

    val bodyContainer: LinearLayout?
        get() = cardHolder.getBodyContainer()

    val cardLayout: View?
        get() = cardHolder.getBodyContainer()

    val buttonsLayout: View?
        get() = cardHolder.getActionContainer()

    protected open fun initViews() {
        cardHolder.bindViews()
    }

    /** Looks the holder's views up again and returns the card's root. */
    fun bindViews(): View? {
        cardHolder.bindViews()
        return view
    }

    fun setActionHandler(actionHandler: CardActionListener) {
        cardHolder.setActionHandler(actionHandler)
    }

    fun getActionHandler(): CardActionListener? = cardHolder.getActionHandler()

    fun bindCard(model: CardViewModel?) {
        cardViewModel = model
        cardHolder.bind(model)
    }

    fun setLoadingVisible(visible: Boolean) {
        cardHolder.setLoadingVisible(visible)
    }

    fun setCardVisible(visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

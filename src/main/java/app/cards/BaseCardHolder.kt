/*
 * Card holder backed by the StandardCard view binding. createView inflates and stores the binding
 * and root view, and every other accessor reads that binding, so createView must run first or the
 * lateinit fields throw. bind fills only the header title and subtitle through StandardCard;
 * subclasses reach the binding through mCardBinding and the listener through handler.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding.StandardCardBinding
import card.CardActionListener
import `in`.lansavik.android.core.models.viewmodel.CardViewModel
import ui.card.StandardCard

open class BaseCardHolder : CardHolder<View> {
    /**
     * Read-only access for subclasses, since actionHandler itself is private.
     */
    protected val handler: CardActionListener?
        get() = actionHandler

    private lateinit var mRootCardView: View
    protected lateinit var mCardBinding: StandardCardBinding

    private var actionHandler: CardActionListener? = null

    override fun getRootView() = mRootCardView

    override fun setActionHandler(actionHandler: CardActionListener) {
        this.actionHandler = actionHandler
    }

    override fun getBodyContainer(): LinearLayout {
        return mCardBinding.mLayoutBody
    }

    override fun createView(inflater: LayoutInflater): View {
        val binding = StandardCardBinding.inflate(inflater)
        this.mCardBinding = binding
        mRootCardView = binding.root
        return mRootCardView
    }

    override fun getActionContainer(): View? {
        return mCardBinding.mLayoutRoot
    }

    override fun bindViews() {
    }

    override fun bind(model: CardViewModel?) {
        // A null model leaves the header as it was.
        model ?: return

        with(StandardCard) {
            mCardBinding.setCardHeaderProperties(
                model.title,
                model.subTitle
            )
        }
    }

    override fun getActionHandler(): CardActionListener? {
        return actionHandler
    }

    override fun setLoadingVisible(visible: Boolean) {
        mCardBinding.mGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

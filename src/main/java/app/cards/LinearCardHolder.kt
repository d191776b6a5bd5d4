/*
 * Card holder built from the partner_card layout. The calls must come in order: createView
 * inflates and keeps the root, bindViews looks up the header views, and bind fills them. Calling
 * bindViews before createView, or bind before bindViews with a non-null model, throws
 * UninitializedPropertyAccessException. The body and action containers are looked up again on
 * every call rather than cached.
 */
package app.cards

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import card.CardActionListener
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.viewmodel.CardViewModel

open class LinearCardHolder : CardHolder<LinearLayout> {

    private lateinit var mTitleContainer: View
    private lateinit var mTxtTitle: TextView
    private lateinit var mTxtSubTitle: TextView
    private lateinit var mTxtViewAll: TextView
    private lateinit var mRootCardView: LinearLayout
    private var actionHandler: CardActionListener? = null

    override fun getRootView(): LinearLayout? {
        return mRootCardView
    }

    override fun setActionHandler(actionHandler: CardActionListener) {
        this.actionHandler = actionHandler
    }

    override fun getBodyContainer(): LinearLayout? {
        // Null when the view is missing or is not a LinearLayout.
        return mRootCardView.findViewById<View>(R.id.card_body_container) as? LinearLayout
    }

    override fun createView(inflater: LayoutInflater): LinearLayout {
        // Inflated with no parent, so the root's layout_ attributes are not applied until the
        // caller attaches it.
        val view = inflater.inflate(R.layout.partner_card, null) as LinearLayout
        mRootCardView = view
        return view
    }

    override fun getActionContainer(): LinearLayout? {
        return mRootCardView.findViewById<View>(R.id.card_action_container) as? LinearLayout
    }

    override fun bindViews() {
        mTitleContainer = mRootCardView.findViewById(R.id.card_title_container)
        mTxtTitle = mRootCardView.findViewById(R.id.card_title)
        mTxtSubTitle = mRootCardView.findViewById(R.id.card_sub_title)
        mTxtViewAll = mRootCardView.findViewById(R.id.view_all_txt)
    }

    override fun bind(model: CardViewModel?) {
        model ?: return
        val holder = this
        // A null or empty title hides the whole header, including subtitle and view-all, whatever
        // their values.
        if (model.title.isNullOrEmpty()) {
            mTitleContainer.visibility = View.GONE
        } else {
            mTitleContainer.visibility = View.VISIBLE
            mTxtTitle.text = model.title
            if (!TextUtils.isEmpty(model.subTitle)) {
                mTxtSubTitle.text = model.subTitle
                mTxtSubTitle.visibility = View.VISIBLE
            } else {
                mTxtSubTitle.visibility = View.GONE
            }
            // The view-all label shows only with text; its click sends this model to the action
            // handler.
            if (!model.viewAll.isNullOrEmpty()) {
                mTxtViewAll.visibility = View.VISIBLE
                mTxtViewAll.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
                mTxtViewAll.text = model.viewAll
                // Each bind replaces the listener, so a click always reports the most recently
                // bound model.
                mTxtViewAll.setOnClickListener { view -> holder.onViewAllClick(holder, model, view) }
            } else {
                mTxtViewAll.visibility = View.GONE
            }
        }
    }

    private fun onViewAllClick(holder: LinearCardHolder, model: CardViewModel, view: View) {
        // With no handler set, the click does nothing.
        holder.actionHandler?.onViewAll(model)
    }

    override fun getActionHandler(): CardActionListener? {
        return actionHandler
    }

}

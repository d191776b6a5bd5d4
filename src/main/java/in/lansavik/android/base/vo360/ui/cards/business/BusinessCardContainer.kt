/*
 * Wraps a BusinessCardView that shows a lead's business data in a plain container view. Builder
 * creates an instance only when both the activity and the lead are present. The constructor then
 * inflates the container, and the rootView initializer calls bindBusinessCard. That method adds
 * the card only when BusinessCardView.buildCard returns data, and otherwise hides it.
 */
package `in`.lansavik.android.base.vo360.ui.cards.business

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import app.cards.SimpleCardHolder
import app.databinding.CommonContainerBinding

import card.BusinessCardView

import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.component.CoreCardView
import `in`.lansavik.android.core.models.leads.Lead

class BusinessCardContainer private constructor(
    activity: Activity,
    lead: Lead
) :
    CoreCardView() {
    private lateinit var activity: Activity
    private lateinit var lead: Lead

    /**
     * This block must run before the rootView initializer, which reads these fields through
     * setupView.
     */
    init {
        this.activity = activity
        this.lead = lead
    }

    private val cardViewLazy = lazy {
        BusinessCardView(
            activity.layoutInflater,
            SimpleCardHolder()
        )
    }
    /**
     * Reads the constructor parameter, so inflation happens eagerly during construction.
     */
    private val binding =
        CommonContainerBinding.inflate(activity.layoutInflater)
    private val cardView by cardViewLazy
    @get:JvmName("rootViewValue")
    val rootView = setupView()

    override fun getRootView(): View {
        return rootView
    }

    private fun setupView(): View {
        bindBusinessCard(
            activity,
            binding.container,
            cardView,
            lead
        )
        return binding.root
    }

    companion object {
        fun bindBusinessCard(
            activity: Activity?,
            meetingsCardContainer: LinearLayout,
            mBusinessCardView: BusinessCardView,
            mLead: Lead
        ) {
            // A null result from buildCard means there is nothing to show, so the Elvis branch
            // hides the card view and adds nothing to the container.
            BusinessCardView.buildCard(mLead.business)?.let {

                mBusinessCardView.rootView.visible()

                mBusinessCardView.showLeadTrend(
                    mLead,
                    activity
                )

                mBusinessCardView.bindBusinessCard(it)
                mBusinessCardView.rootView.visible()

                meetingsCardContainer.addView(
                    mBusinessCardView.rootView
                )


            } ?: mBusinessCardView.rootView.gone()
        }
    }

    class Builder(
        private val activity: Activity?,
        private val lead: Lead?
    ) {

        fun build(): BusinessCardContainer? {
            // Returns null unless both activity and lead are non-null.
            return if (activity != null && lead != null) BusinessCardContainer(
                activity,
                lead
            ) else null
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (activity != other.activity) return false
            if (lead != other.lead) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same two properties as equals, so equal builders hash alike; with both null
            // the result is 31 * 0 + 0 = 0.
            var result = activity?.hashCode() ?: 0
            result = 31 * result + (lead?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Builder(activity=$activity, lead=$lead)"
        }
    }

}

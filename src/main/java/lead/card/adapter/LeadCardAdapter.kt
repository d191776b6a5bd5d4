/*
 * Feeds a RecyclerView with one lead_card view for each PageCardItem in the given list, reading
 * items by position. Each inflated view is wrapped in a LeadCardViewHolder. On binding, the holder
 * wraps that view in a LeadCardView together with the item's clickHandler, the activity and the
 * shared LeadCardController. It then passes that wrapper to the item's own bind, so the item
 * decides what the card shows.
 */
package lead.card.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import hello.page.LeadCardController
import hello.page.PageCardItem
import `in`.lansavik.android.base.hello.lead.view.LeadCardView

class LeadCardAdapter(
    private val mActivity: Activity,
    private val mLeadCardViewPresenterList: List<PageCardItem>,
    private val mLeadCardController: LeadCardController
) : RecyclerView.Adapter<LeadCardAdapter.LeadCardViewHolder>() {

    override fun getItemCount(): Int {
        return mLeadCardViewPresenterList.size
    }

    override fun onBindViewHolder(holder: LeadCardViewHolder, position: Int) {
        holder.bind(mLeadCardViewPresenterList[position], mActivity, mLeadCardController)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadCardViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; parent is passed so
        // the layout's params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lead_card, parent, false)
        return LeadCardViewHolder(view)
    }

    class LeadCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cardView: View = view

        fun bind(leadCardViewPresenter: PageCardItem, activity: Activity, leadCardController: LeadCardController) {

            // A new LeadCardView is built on every bind, so a recycled holder keeps no wrapper
            // from its previous item.
            leadCardViewPresenter.bind(
                LeadCardView(
                    cardView,
                    leadCardViewPresenter.clickHandler,
                    activity,
                    leadCardController
                )
            )
        }


    }
}

/*
 * Shows CardViewModel cards in a RecyclerView, picking a row layout from each card's visualisation
 * type. RecyclerView gets the type from getItemViewType, passes it to onCreateViewHolder to
 * inflate a layout and holder, then calls onBindViewHolder, which hands the activity, fragment and
 * card to that holder. Both when blocks must use the same type codes, because binding casts the
 * holder to the class created for that code.
 */
package app.cards.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.nextactivity.CalendarItemViewHolder
import app.ui.nextactivity.NextActivityViewHolder
import com.getvymo.android.R
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class CardListAdapter(
    private var mCards: List<CardViewModel>,
    private val mActivity: FragmentActivity,
    private val mFragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return mCards.size
    }

    /**
     * Gives -1 when the card has no cardContext; that value, like any code other than 113 or 114,
     * lands in the else branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) =
        with(mCards[position]) { cardContext?.getVisualisationType(cardPlace) ?: -1 }

    // 113: next activity card, 114: last engagement card
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            113 -> {
                // The cast holds only because onCreateViewHolder builds a NextActivityViewHolder
                // for 113; changing one mapping without the other throws ClassCastException here.
                val nextActivityViewHolder = holder as NextActivityViewHolder
                nextActivityViewHolder.bind(mActivity,mFragment,mCards[position])
            }
            114 -> {
                val nextActivityViewHolder = holder as CalendarItemViewHolder
                nextActivityViewHolder.bind(mActivity,mFragment,mCards[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            113 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.single_user_next_activity_card, parent, false)
                NextActivityViewHolder(itemView)
            }
            114 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.single_user_last_engagement_card, parent, false)
                CalendarItemViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.single_user_last_engagement_card, parent, false)
                CalendarItemViewHolder(itemView)
            }
        }
    }
}

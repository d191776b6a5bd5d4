/*
 * Shows key-metrics groups as collapsible sections, each holding its own vertical list of cards.
 * Every group holder creates a private KeyMetricsCardAdapter when it is built and feeds it the
 * group's cards on each bind, so a nested list is reused along with its holder. Tapping the header
 * flips the holder's expanded flag, turns the arrow, and shows or hides the nested list. The flag
 * belongs to the holder, not the group, so it carries over when a holder is recycled.
 */
package app.keymetrics

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.core.models.performance.key.metrics.Group
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class KeyMetricsGroupAdapter : ListAdapter<Group, KeyMetricsGroupAdapter.KeyMetricsGroupViewHolder>(object : DiffUtil.ItemCallback<Group>() {
    override fun areItemsTheSame(oldItem: Group, newItem: Group): Boolean {
        // Groups are matched by id, then compared with equals to decide whether to rebind.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Group, newItem: Group): Boolean {
        return oldItem == newItem
    }
}) {

    class KeyMetricsGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerContainer: ViewGroup = itemView.findViewById(R.id.headerContainer)
        private val titleView: CustomTextView = itemView.findViewById(R.id.tvHeader)
        private val collapseButton: ImageView = itemView.findViewById(R.id.collapseBtn)
        private val cardsList: RecyclerView = itemView.findViewById(R.id.recyclerView)
        /**
         * Starts true. When true, updateExpandedState hides the card list and turns the arrow
         * toward 180 degrees; when false, it shows the list and turns the arrow back to 0.
         */
        private var expanded = true

        init {
            headerContainer.setOnClickListener { toggleExpanded() }
            cardsList.layoutManager = LinearLayoutManager(cardsList.context, RecyclerView.VERTICAL, false)
            cardsList.adapter = KeyMetricsCardAdapter()
            // 4 * 3 passes a spacing value of 12 to MarginItemDecoration.
            cardsList.addItemDecoration(MarginItemDecoration(USER_OF_THE_MONTH_MARGIN * 3))
            updateExpandedState()
        }

        private fun toggleExpanded() {
            // Only when leaving the true state, the outer list is asked to snap to this row 300 ms
            // later, once the arrow turn has run. The position is read at click time, and nothing
            // is snapped if the parent is not a RecyclerView.
            if (expanded) {
                val recyclerView = itemView.parent as? RecyclerView
                recyclerView?.apply {
                    val position = bindingAdapterPosition
                    postDelayed({ CommonUtils.smoothSnapToPosition(this, position, -1) }, COLLAPSE_DELAY.toLong())
                }
            }
            expanded = !expanded
            updateExpandedState()
        }

        private fun updateExpandedState() {
            val fromDeg = if (expanded) 0f else FLIP_DEG
            val toDeg = if (expanded) FLIP_DEG else 0f
            // A fresh 300 ms animator starts on every call, including each bind, so a rebind
            // replays the arrow turn.
            val arrowAnim = ObjectAnimator.ofFloat(collapseButton, "rotation", fromDeg, toDeg)
            arrowAnim.duration = ROTATION_DURATION.toLong()
            arrowAnim.start()
            cardsList.visibility = if (expanded) View.GONE else View.VISIBLE
        }

        fun bind(group: Group?, position: Int) {
            // The nested adapter is checked before submitList, so its count is still that of the
            // previous group. A first bind at position 0 finds 0 cards and sets expanded to false,
            // which shows the list; later binds keep whatever state the holder already has.
            if (position == 0
                    && (cardsList.adapter as KeyMetricsCardAdapter).itemCount == 0) {
                expanded = false
            }
            updateExpandedState()
            titleView.text = group?.name
            val adapter = cardsList.adapter as KeyMetricsCardAdapter
            // A null group submits a null list, which empties the nested adapter.
            adapter.submitList(group?.cards)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyMetricsGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.performance_summary_metrics_group_viewholder, parent, false)
        return KeyMetricsGroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeyMetricsGroupViewHolder, position: Int) {
        holder.bind(currentList[position], position)
    }

    companion object {
        private const val USER_OF_THE_MONTH_MARGIN = 4
        private const val ROTATION_DURATION = 300
        private const val COLLAPSE_DELAY = 300
        private const val FLIP_DEG = 180f
    }
}

/*
 * Feeds a RecyclerView from a list of input-field group entries, picking each row's layout from
 * the entry's index: 1 inflates a form row, and any other value inflates a shimmer row. Binding
 * gives a form row its group container and the stored refresh listener. Call
 * setSelectionRefreshListener before rows are bound, or they will not receive the listener.
 */
package app.brilavan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.inputfields.InputFieldsGroupEntry
import com.getvymo.android.R

class BrilaVanAdapter(val brilaVanDataList: List<InputFieldsGroupEntry>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private var listener: SelectionRefreshListener? = null

    /**
     * Replaces the listener that rows bound from now on will receive; null stops any listener from
     * being passed on.
     */
    fun setSelectionRefreshListener(listener: SelectionRefreshListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = brilaVanDataList.size

    /**
     * The entry's index doubles as the view type, so onCreateViewHolder and onBindViewHolder
     * branch on the same value.
     */
    override fun getItemViewType(position: Int): Int {
        return brilaVanDataList[position].index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // form view
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.bulk_item,
                        parent,
                        false
                    )
                BrilaVanItemViewHolder(
                    view
                )
            }
            // shimmer
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.bulk_form_shimmer_layout,
                        parent,
                        false
                    )
                ShimmerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.bulk_form_shimmer_layout,
                        parent,
                        false
                    )
                ShimmerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // form view
            1 -> {
                // Holds because type 1 always creates a BrilaVanItemViewHolder.
                val formHolder = holder as BrilaVanItemViewHolder
                val ifGroupContainer = brilaVanDataList[position].container
                // Rows whose entry has no container are not bound at all.
                ifGroupContainer?.let {
                    formHolder.bindFormView(it, listener)
                }
            }
            // shimmer
            3 -> {
                val shimmerViewHolder = holder as ShimmerViewHolder
                shimmerViewHolder.stopShimmer()
            }
        }
    }
}

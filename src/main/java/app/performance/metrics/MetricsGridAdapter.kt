/*
 * Shows a card's metrics as grid cells. MetricViewHolder binds each metric together with the total
 * metric count, the card and gridIndex.
 */
package app.performance.metrics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cards.CardClickListener
import com.getvymo.android.R
import `in`.lansavik.android.base.performance.view.voCard.MetricViewHolder
import `in`.lansavik.android.core.models.manager.metrics.Metric
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

internal class MetricsGridAdapter(private val mCard: CardViewModel, private var values: ArrayList<Metric>,private val gridIndex : Int,
    private val listener: CardClickListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = values.size

    fun updateMetrics(updatedValues: ArrayList<Metric>) {
        // values is changed in place, so the list the caller gave the constructor changes as well;
        // notifyDataSetChanged then redraws every cell.
        values.clear()
        values.addAll(updatedValues)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MetricViewHolder).bind(values[position], values.size, mCard,gridIndex)
        // When no listener was given, no click handler is attached.
        listener?.let { holder.setClickListener(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MetricViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.perf_vo_card_horizontal_grid_metric_row,parent,false))
        }
}

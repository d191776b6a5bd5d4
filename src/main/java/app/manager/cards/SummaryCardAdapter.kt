/*
 * Shows a single header row whose title follows the last update text and whose subtitle follows
 * the member text. The view holder hands both LiveData objects to the layout binding, and the
 * lifecycle owner taken from the parent's view tree lets the binding refresh the header when they
 * change.
 */
package app.manager.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InsightUserHeaderBinding

class SummaryCardAdapter(private val memberText: LiveData<String>, private val lastUpdateText: LiveData<String>):
    RecyclerView.Adapter<SummaryCardAdapter.SummaryViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SummaryViewHolder {
        val binding = InsightUserHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
        return SummaryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        return 1
    }

    inner class SummaryViewHolder(private val binding: InsightUserHeaderBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.subtitle = memberText
            binding.title = lastUpdateText
            binding.executePendingBindings()
        }
    }
}

package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DedupItemBinding
import app.lead.tasks.DedupItem
import app.leads.details.LeadDetailsCard

/**
 * Rows of possible duplicate leads: name and description, with the lead's fields shown when the
 * row is expanded. Tapping a row toggles it.
 */
class DedupAdapter(
    private val items: MutableList<DedupItem>,
    private val activity: FragmentActivity
) : RecyclerView.Adapter<DedupAdapter.DedupViewHolder>() {

    class DedupViewHolder(val binding: DedupItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(newItems: List<DedupItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DedupViewHolder =
        DedupViewHolder(DedupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DedupViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.setTitle(item.lead.name)
        binding.setSubtitle(item.lead.description)
        binding.setChecked(item.canEdit)
        binding.setSelected(item.isExpanded)
        binding.container.removeAllViews()
        if (item.isExpanded) {
            LeadDetailsCard.render(
                activity, item.lead, item.lead.inputs, item.lead.additionalInputs,
                item.lead.startState, binding.container, null, null
            )
            binding.container.visibility = View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
        }
        binding.rowLayout.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                items[index].isExpanded = !items[index].isExpanded
                notifyItemChanged(index)
            }
        }
        binding.executePendingBindings()
    }
}

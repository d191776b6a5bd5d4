/*
 * RecyclerView adapter that shows clickable items as text rows inflated from
 * next_action_text_view. It reports zero items until setItems is called.
 */
package app.leadlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import clickable.models.ClickableListItem
import com.getvymo.android.R

class NextActionAdapter : RecyclerView.Adapter<NextActionViewHolder>() {
    private var items: MutableList<ClickableListItem>? = null

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: NextActionViewHolder, position: Int) {
        items?.get(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NextActionViewHolder =
        NextActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.next_action_text_view, parent, false))

    /**
     * Keeps a reference to the caller's list and redraws every row. Changes made later to that
     * list appear only after another notify.
     */
    fun setItems(items: MutableList<ClickableListItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}

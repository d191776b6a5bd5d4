/*
 * Shows one clickable item's display name and runs the item's click listener when the row is
 * tapped.
 */
package app.leadlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clickable.models.ClickableListItem
import com.getvymo.android.R

class NextActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This is null when the layout has no description view. The text is then skipped, but the row
     * click still works.
     */
    private val descriptionView: TextView? = itemView.findViewById(R.id.description)

    fun bind(clickableItem: ClickableListItem) {
        descriptionView?.text = clickableItem.itemDisplayName
        itemView.setOnClickListener {
            clickableItem.clickListener.invoke()
        }
    }
}

/*
 * Feeds a nullable category list to a RecyclerView, building one QuickUpdateViewHolder per row and
 * leaving display to its bind.
 */
package app.hello.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.core.models.hello.Category

class QuickUpdatesAdapter(
    private val categories: ArrayList<Category>?,
    private val activity: FragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list is treated as empty, so the list shows no rows.
     */
    override fun getItemCount(): Int {
        return categories?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates QuickUpdateViewHolder.
        val quickUpdateViewHolder = holder as QuickUpdateViewHolder
        // The list is checked again because the property is nullable, though getItemCount already
        // returns zero for null.
        if (categories != null) {
            quickUpdateViewHolder.bind(categories[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.items_quick_updates, parent, false)
        return QuickUpdateViewHolder(view, activity)
    }
}

package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row view that needs no binding (headers, footers, placeholders).
 */
class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)

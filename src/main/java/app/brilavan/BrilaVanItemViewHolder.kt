/*
 * Shows one group's form view inside the row's input_fields layout and attaches the adapter's
 * refresh listener to that group.
 */
package app.brilavan

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer

class BrilaVanItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val inputFieldsContainer : LinearLayout = itemView.findViewById(R.id.input_fields)

    fun bindFormView(
        inputFieldsGroup: InputFieldsGroupsContainer,
        listener: SelectionRefreshListener?
    ) {
        val formView = inputFieldsGroup.formView
        // A view can have only one parent, so the form is first detached from any row that showed
        // it before.
        formView.let {
            val itemParent = it.parent
            if (itemParent != null) {
                (itemParent as ViewGroup).removeView(formView)
            }
        }
        // Clears the form left by this row's previous group after recycling.
        inputFieldsContainer.removeAllViews()
        inputFieldsContainer.addView(formView)
        listener?.let {
            inputFieldsGroup.setRefreshListener(it)
        }
    }
}

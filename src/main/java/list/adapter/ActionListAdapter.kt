/*
 * Shows a list of Action entries, each row inflated from the action sheet binding and bound by the
 * nested holder. The holder puts the action on the binding and picks an icon, tinted with the
 * branded primary colour. The base adapter supplies the items and the views come from
 * inflateBinding and createViewHolder. onBindViewHolder casts every holder to ActionViewHolder, so
 * holders must come from createViewHolder here.
 */
package list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.MappingActionSheetBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.vo360.common.Action

class ActionListAdapter() : BaseRecyclerAdapter<Action>() {

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        group: ViewGroup?,
        viewType: Int
    ): ViewDataBinding? {
        return MappingActionSheetBinding.inflate(layoutInflater, group, false)
    }

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener?
    ): ItemViewHolder? {
        return ActionViewHolder(binding, listener)
    }

    override fun onBindViewHolder(itemViewHolder: ItemViewHolder, position: Int) {
        val holder = itemViewHolder as ActionViewHolder
        val item = getItems().get(position)
        holder.bind(item)
    }

    class ActionViewHolder(
        private val viewDataBinding: ViewDataBinding,
        private val listener: ItemViewHolder.ViewHolderClickListener?
    ) : ItemViewHolder(viewDataBinding, listener) {

        /**
         * The cast runs when the holder is built, so a binding of any other type throws
         * ClassCastException at that point rather than at bind time.
         */
        private var typedBinding: MappingActionSheetBinding? = viewDataBinding as MappingActionSheetBinding
        fun bind(action: Action) {
            typedBinding?.action = action
            val iconRes = getIconResource(action)
            typedBinding?.iconView?.setImageResource(iconRes)
            typedBinding?.iconView?.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault())
        }

        private fun getIconResource(action: Action): Int {
            // Conditions are tried in order and match case-insensitively, with code checked before
            // type. For example, an action with code "MarkAsInterested" and type "share" gets
            // ic_interested. An action that matches none of them gets ic_pending_edit.
            return when {
                "markAsNotInterested".equals(action.code, ignoreCase = true) -> R.drawable.ic_not_interested
                "markAsInterested".equals(action.code, ignoreCase = true) -> R.drawable.ic_interested
                "share".equals(action.type, ignoreCase = true) -> R.drawable.ic_share
                "create_vo".equals(action.type, ignoreCase = true) -> R.drawable.ic_person_add
                "vo_create".equals(action.type, ignoreCase = true) -> R.drawable.ic_person_add
                else -> R.drawable.ic_pending_edit
            }
        }
    }
}

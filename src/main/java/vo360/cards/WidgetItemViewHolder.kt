/*
 * Shows one WidgetItem as a card with a title, an icon picked from the item's icon code and a
 * rounded background colored for that same code. Taps go to a WidgetItemListener. bindWidgetItem
 * sets up the views at once if the row is attached to a window. If it is not, it registers an
 * AttachStateListener that does the same work on the next attach. Both paths install an
 * ItemClickListener, which reaches the listener through the holder.
 */
package vo360.cards

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import app.databinding.SpgItemBinding
import app.ui.adapter.ItemViewHolder
import app.ui.adapter.ItemViewHolder.ViewHolderClickListener
import app.vo360.VoCardsHelper
import app.widgets.WidgetItemListener
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.vo360.config.WidgetItem
import `in`.lansavik.android.core.utils.StringUtilsKT

class WidgetItemViewHolder(
    viewDataBinding: ViewDataBinding,
    onItemClickListener: ViewHolderClickListener,
    private val activity: Activity,
    private val spgItemClickListener: WidgetItemListener
) : ItemViewHolder(viewDataBinding, onItemClickListener) {
    private var binding: SpgItemBinding? = viewDataBinding as SpgItemBinding

    companion object {
        private val TAG: String = WidgetItemViewHolder::class.java.simpleName
    }

    override fun isChildClickEnabled(): Boolean = false

    fun bindWidgetItem(widgetItem: WidgetItem) {
        // If the binding reference is null, nothing is bound.
        val binding = this.binding ?: return
        if (ViewCompat.isAttachedToWindow(itemView)) {
            // The title is split by divideStringByChar, and the pieces are stacked one per line.
            binding.title = StringUtilsKT.divideStringByChar(widgetItem.title).joinToString("\n")
            binding.icon.setImageResource(Util.getImageResourceByCode(widgetItem.data?.icon))
            val color = VoCardsHelper.backgroundColorFor(widgetItem.data?.icon)
            // 16 is passed as the corner size of the rounded background.
            binding.container.background = (UiUtil.getRoundedCornersBackground(color, 16))
            itemView.setOnClickListener(ItemClickListener(this, widgetItem))
        } else {
            // While the row is detached, all view setup waits for the attach callback.
            itemView.addOnAttachStateChangeListener(
                AttachStateListener(
                    itemView = itemView,
                    binding = binding,
                    widgetItem = widgetItem,
                    holder = this
                )
            )
        }

        // Applies pending data-binding changes now instead of on the next frame.
        binding.executePendingBindings()
    }

    class AttachStateListener(
        private val itemView: View,
        private val binding: SpgItemBinding,
        private val widgetItem: WidgetItem,
        private val holder: WidgetItemViewHolder
    ): View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removes itself first, so the setup runs only on the first attach after it was
            // registered.
            itemView.removeOnAttachStateChangeListener(this)
            binding.title = StringUtilsKT.divideStringByChar(widgetItem.title).joinToString("\n")
            binding.icon.setImageResource(Util.getImageResourceByCode(widgetItem.data?.icon))
            val color = VoCardsHelper.backgroundColorFor(widgetItem.data?.icon)
            binding.container.background = (UiUtil.getRoundedCornersBackground(color, 16))
            holder.itemView.setOnClickListener(ItemClickListener(holder, widgetItem))
        }
        override fun onViewDetachedFromWindow(v: View) {
        }
    }

    class ItemClickListener(private val holder: WidgetItemViewHolder, private val widgetItem: WidgetItem): View.OnClickListener {
        override fun onClick(view: View) {
            // Uses the listener stored on the given holder, so each click goes to that holder's
            // WidgetItemListener.
            holder.spgItemClickListener.onWidgetItemSelected(widgetItem)
        }
    }
}

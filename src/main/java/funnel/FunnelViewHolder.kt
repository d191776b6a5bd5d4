/*
 * Binds one GroupedRecordSets into a funnel card: the name entry of groupByKey as label, value as
 * title, and percent as optional subtitle text and progress bar. When the item view is attached to
 * a window the bind runs at once; otherwise the same steps run once from an attach listener. Each
 * bind first clears title and subtitle and hides the progress bar, so a recycled view keeps
 * nothing from its previous row.
 */
package funnel

import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import app.databinding.FunnelViewHolderBinding
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.recruitment.funnel.GroupedRecordSets

class FunnelViewHolder(viewDataBinding: ViewDataBinding, onItemClickListener: ItemViewHolder.ViewHolderClickListener) :
    ItemViewHolder(viewDataBinding, onItemClickListener) {
    private var binding: FunnelViewHolderBinding =
        viewDataBinding as FunnelViewHolderBinding

    init {
        // Tints the icon once per holder with the branded primary color, not on each bind.
        UiUtil.paintImageDrawable(binding.icon?.drawable, UiUtil.getBrandedPrimaryColorWithDefault())
    }

    fun bind(
        record: GroupedRecordSets,
        cardType: String?,
        cardViewType: String?,
        showPercentage: Boolean?
    ) {
        if (ViewCompat.isAttachedToWindow(itemView)) {
            binding.setLabel(record.groupByKey?.get("name"))
            binding.titleText.text = ""
            binding.subtitleText.text = ""
            binding.progressIndicator.visibility = View.GONE
            // A null percent leaves the subtitle empty and the progress bar hidden whatever the
            // options say.
            record.percent?.let {
                val percent = it.toDouble()
                // Only an explicit true shows the text; percent 12.5 gives (12.5%).
                if (showPercentage == true) {
                    binding.subtitleText.text = "(${percent}%)"
                }
                if ("pipeline_view" == cardViewType) {
                    // Round up below 50%, round down from 50% on
                    binding.progressIndicator.progress = when {
                        // For example 49.2 becomes 50, 50.7 becomes 50, and 0.4 becomes 1.
                        percent < 50 -> Math.ceil(percent)
                        else -> Math.floor(percent)
                    }.toInt()
                    binding.progressIndicator.visibility = View.VISIBLE
                }
            }
            // A null value sets the title text to null, which the TextView shows as empty.
            binding.titleText.text = record.value?.toString()
            // Applies the label binding now instead of on the next frame.
            binding.executePendingBindings()
        } else {
            // Defers the whole bind until the view is attached.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removed first so the listener runs at most once even if the view is detached
                    // and attached again.
                    itemView.removeOnAttachStateChangeListener(this)
                    binding.setLabel(record.groupByKey?.get("name"))
                    binding.titleText.text = ""
                    binding.subtitleText.text = ""
                    binding.progressIndicator.visibility = View.GONE
                    record.percent?.let {
                        val percent = it.toDouble()
                        if (showPercentage == true) {
                            binding.subtitleText.text = "(${percent}%)"
                        }
                        if ("pipeline_view" == cardViewType) {
                            binding.progressIndicator.progress = when {
                                percent < 50 -> Math.ceil(percent)
                                else -> Math.floor(percent)
                            }.toInt()
                            binding.progressIndicator.visibility = View.VISIBLE
                        }
                    }
                    binding.titleText.text = record.value?.toString()
                    binding.executePendingBindings()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }
}

/*
 * Binds one insight card row: the user's name, subordinate count, phone, role, a metrics summary
 * and a footer built from the card title. bindCard fills the layout variables, formatMetrics turns
 * the metric record set into one line per metric, and bindUsersTitle writes the footer.
 */
package app.manager.cards

import android.app.Activity
import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import app.databinding.InsightUserItemBinding
import app.settings.AppConfig
import app.ui.adapter.ItemViewHolder
import com.getvymo.android.R
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.manager.metrics.BooleanValue
import `in`.lansavik.android.core.models.manager.metrics.IntegerValue
import `in`.lansavik.android.core.models.manager.metrics.MetricRecordSet
import `in`.lansavik.android.core.models.manager.metrics.StringValue
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class InsightCardViewHolder(
    viewDataBinding: ViewDataBinding,
    onItemClickListener: ItemViewHolder.ViewHolderClickListener,
    private val activity: Activity,
    private val mInsightClickListener: CardClickListener
) : ItemViewHolder(viewDataBinding, onItemClickListener) {
    private var binding: InsightUserItemBinding?

    private fun appendMetric(list: MutableList<String>, key: String?, value: Any?): Boolean {
        // A metric with no label or no value adds no line; formatMetrics ignores the Boolean
        // result.
        if (key == null || value == null) return false
        list.add("$key : $value")
        return true
    }

    private fun formatMetrics(set: MetricRecordSet?): String {
        val list: MutableList<String> = java.util.ArrayList()
        if (set != null) {
            for (metric in set.metrics) {
                if (metric != null) {
                    // The label comes from the configured metric map, falling back to the raw
                    // metric name. For example, metric "calls" holding IntegerValue 5 with label
                    // "Calls" gives "Calls : 5".
                    var key = AppConfig.getMetrics()?.get(metric.metric)
                    if (key == null) {
                        key = metric.metric
                    }
                    // Only integer, boolean and string values are shown; other metric kinds add no
                    // line.
                    if (metric is IntegerValue) {
                        appendMetric(list, key, metric.getValue())
                    } else if (metric is BooleanValue) {
                        appendMetric(list, key, metric.getValue())
                    } else if (metric is StringValue) {
                        appendMetric(list, key, metric.getValue())
                    }
                }
            }
        }
        // A null set or no usable metrics gives an empty string.
        return TextUtils.join("\n", list)
    }

    /**
     * Sets the footer text from the first word of the card title.
     */
    private fun bindUsersTitle(model: CardViewModel?) {
        var s: String? = null
        if (model != null && model.getCardContext() != null && model.getCardContext().getTitle() != null) {
            // Takes the first space-separated word, so "Sales Team" yields "Sales", which fills
            // view_users_leads together with the screen title.
            s = model.getCardContext().getTitle().split(" ".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[0];
        }
        if (s != null) {
            binding?.setFooter(
                StringUtils.getString(
                    R.string.view_users_leads,
                    s,
                    model?.cardContext?.screenTitle
                )
            )
        }
    }

    fun bindCard(cardViewModel: CardViewModel) {
        // Copied to a local so the nullable property can be smart-cast after the check.
        val binding = this.binding
        if (binding != null) {
            binding.setCardViewModel(cardViewModel)
            binding.setPosition(getBindingAdapterPosition())
            binding.setSubtitle(cardViewModel.cardContext?.userName)
            binding.setCount(cardViewModel.cardContext.subordinateCount)
            var status = cardViewModel.cardContext?.user?.phone
            binding.setStatus(status)
            var roleText = cardViewModel.cardContext?.user?.role
            // The detail is set only when the role has text, leaving any earlier detail otherwise.
            if (!roleText.isNullOrEmpty()) {
                binding.setDetail("${StringUtils.getString(R.string.role)} ${cardViewModel.cardContext?.user?.role}")
            }
            binding.setTitle(formatMetrics(cardViewModel.response))
            bindUsersTitle(cardViewModel)
            binding.titleView.background =
                UiUtil.paintImageDrawable(
                    binding.titleView.background,
                    UiUtil.getColor(R.color.circular_bg_color)
                )
            binding.setInsightViewModel(mInsightClickListener)
            // Applies the bindings now rather than on the next frame, so a recycled row does not
            // briefly show the previous card.
            binding.executePendingBindings()
        }
    }

    init {
        binding = viewDataBinding as InsightUserItemBinding
    }
}

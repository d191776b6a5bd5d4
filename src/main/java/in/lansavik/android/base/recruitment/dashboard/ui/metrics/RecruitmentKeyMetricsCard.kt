/*
 * Builds and refreshes a horizontal card strip of key metrics for a fragment, using a view model
 * that loads the metric cards. The builder creates the card, and show() reuses or inflates the
 * binding before bindContent passes the filter values to the view model. Reloads are triggered and
 * chip filters and observers are attached, waiting for the root view to be attached to a window
 * where needed. Observed card lists are capped, given a trailing "show all" card and written back
 * into the shared RVPerformanceCard response before reaching the adapter.
 */
package `in`.lansavik.android.base.recruitment.dashboard.ui.metrics

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.getvymo.android.R
import app.keymetrics.KeyMetricsCardAdapter
import app.performance.viewmodel.KeyMetricsViewModelFactory
import app.ui.model.LabeledToggle
import app.databinding.BaseRecruitmentMetricsBinding
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.addHorizontalCustomScrollBar
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import `in`.lansavik.android.core.models.recruitment.config.KeyMetrics

/**
 * Recruitment tab "Key Metrics" card. Builds its own [KeyMetricsViewModel] over
 * [PerformanceTabRepositoryImpl] and renders via [BaseRecruitmentMetricsBinding].
 */
class RecruitmentKeyMetricsCard private constructor(
    private val performanceCard: RVPerformanceCard,
    private val fragment: Fragment,
) {

    /**
     * Null until the first show(); after that it holds the root of the current binding, which
     * show() reuses on later calls.
     */
    var rootView: View? = null
        private set
    private lateinit var mBinding: BaseRecruitmentMetricsBinding

    private val activity by lazy { fragment.requireActivity() }

    private val viewModel: KeyMetricsViewModel by lazy {
        // Scoped to the fragment, so every card built with the same fragment gets the same
        // KeyMetricsViewModel instance and its filter values.
        ViewModelProvider(
            fragment,
            KeyMetricsViewModelFactory(PerformanceTabRepositoryImpl(activity)),
        ).get(KeyMetricsViewModel::class.java)
    }

    /**
     * Public so callers can force the next show() to reload; bindContent clears it after one
     * reload.
     */
    var needsReload: Boolean = true

    data class Builder(
        private val rvPerformanceCard: RVPerformanceCard,
        private val fragment: Fragment,
    ) {
        fun build(): RecruitmentKeyMetricsCard = RecruitmentKeyMetricsCard(rvPerformanceCard, fragment)
    }

    fun show(config: KeyMetrics?, performanceFilterValues: Map<String, String>?) {
        viewModel.goalCodes = config?.metrics
        val inflater = activity.layoutInflater
        // On the first call rootView is null, so findBinding returns null and a new binding is
        // inflated; later calls rebind the same view.
        mBinding = findBinding() ?: BaseRecruitmentMetricsBinding.inflate(inflater)
        rootView = mBinding.root
        bindContent(performanceFilterValues)
    }

    private fun findBinding(): BaseRecruitmentMetricsBinding? =
        rootView?.let { DataBindingUtil.getBinding(it) }

    private fun bindContent(performanceFilterValues: Map<String, String>?) {
        val rv = rootView ?: return
        mBinding.lifecycleOwner = fragment.viewLifecycleOwner
        mBinding.recyclerView.adapter = KeyMetricsCardAdapter()

        // Chip filters are set up only while the root is not yet attached.
        if (!ViewCompat.isAttachedToWindow(rv)) {
            if (ViewCompat.isAttachedToWindow(rv)) {
                rv.findViewById<LinearLayout>(R.id.chipsFiltersContainer)
                    .let { ChipFiltersView(viewModel.createTypeChipListener()).inflateInto(it) }
            } else {
                rv.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        // The listener removes itself first, so the chip filters are inflated only
                        // on the first attach.
                        override fun onViewAttachedToWindow(v: View) {
                            rv.removeOnAttachStateChangeListener(this)
                            v.findViewById<LinearLayout>(R.id.chipsFiltersContainer)
                                .let { ChipFiltersView(viewModel.createTypeChipListener()).inflateInto(it) }
                        }

                        override fun onViewDetachedFromWindow(v: View) {}
                    },
                )
            }
        }

        // A response that is still a LabeledToggle forces a reload; once updateCards stores a card
        // list there, this is false.
        val needRefresh = performanceCard.response is LabeledToggle
        val vm = viewModel
        vm.summary = true
        // putAll merges the new values: keys missing from the new map keep their earlier values.
        performanceFilterValues?.let { vm.filterValues.putAll(it) }

        if (needRefresh || needsReload) {
            needsReload = false
            vm.resetAndReload()
        }

        // The observers need the view tree's lifecycle owner, which can only be looked up once the
        // view is in a window, so detached roots defer this to the first attach.
        if (ViewCompat.isAttachedToWindow(rv)) rv.findViewTreeLifecycleOwner()?.let { observeData(it, viewModel) }
        else rv.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    rv.removeOnAttachStateChangeListener(this)
                    v.findViewTreeLifecycleOwner()?.let { observeData(it, viewModel) }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            },
        )
    }

    private fun observeData(lifecycleOwner: LifecycleOwner, vm: KeyMetricsViewModel) {
        CommonUtils.addSingleObserver(vm.cardsLiveData, lifecycleOwner) { updateCards(it) }
        CommonUtils.addSingleObserver(vm.loadingLiveData, lifecycleOwner, ::showError)
    }

    private fun updateCards(list: List<Card>) {
        var cards = list
        if (list.isNotEmpty()) {
            val source = list.first().context.source
            // Shimmer placeholders are shown as they are; real cards are capped and get a "show all" card.
            if (source == null || !source.startsWith("key_metrics_shimmer")) {
                // Keeps at most the first five cards, so the final list has at most six. For
                // example, eight cards become five plus "show all", making six in all.
                val updatedCards = list.filterIndexed { index, _ -> index < 5 }.toMutableList()
                val lastCard = Card(null, null, "show_all_metrics")
                lastCard.title = activity.getString(R.string.perf_show_all_key_metrics)
                lastCard.context = CardContext("show_all_metrics")
                updatedCards.add(lastCard)
                cards = updatedCards
            }
        }
        // Storing a list here makes the LabeledToggle check in bindContent false on the next
        // show().
        performanceCard.response = cards
        mBinding.recyclerView.also { recyclerView ->
            recyclerView.layoutManager = if (cards.size > 3) {
                GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
            } else {
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            }
            recyclerView.addHorizontalCustomScrollBar(mBinding.recyclerCustomScroll)
            (recyclerView.adapter as KeyMetricsCardAdapter).submitList(cards)
        }
    }

    private fun showError(visible: Boolean) {
        // GONE removes the content layout from layout entirely rather than just hiding it.
        mBinding.contentLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

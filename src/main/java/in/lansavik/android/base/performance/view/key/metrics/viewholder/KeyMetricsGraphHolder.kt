/*
 * Binds a key-metrics Card into a card view that shows either a line chart or a placeholder area.
 * The placeholder shows a shimmer while the card has no metrics, and an error text once metrics
 * exist but there is nothing to plot. renderCard is the entry point: it sizes the card and chart,
 * may ask the view model to load drill-down or trend data, sets the title and subtitle, and then
 * hands off to applyCard. applyCard picks trend or non-trend mode, has CardChartAxisHelper collect
 * trends into fresh lists, and either shows the placeholder or builds the chart. Chart setup must
 * fill the x-axis labels before the entries, because each entry's x position is looked up in those
 * labels.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewpager2.widget.ViewPager2

import com.facebook.shimmer.ShimmerFrameLayout
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

import app.chart.axis.CardChartAxisHelper
import app.keymetrics.PriceMarkerView

import com.getvymo.android.R

import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.goals.Trend
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.ui.customviews.CustomTextView

import java.util.ArrayList
import java.util.Calendar

import `in`.lansavik.android.base.util.ui.FontManager

import kotlin.math.ceil
import kotlin.math.max

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class KeyMetricsGraphHolder(itemView: View) : KeyMetricsParentViewHolder(itemView) {

    private val cardView = itemView.findViewById<CardView>(R.id.card_view)
    private val noChartLayout = itemView.findViewById<RelativeLayout>(R.id.noChart)
    private val chartLayout = itemView.findViewById<RelativeLayout>(R.id.rlLineChart)
    private val lineChart = itemView.findViewById<LineChart>(R.id.linechart)
    private val xAxisTitle = itemView.findViewById<TextView>(R.id.tvXAxisTitle)
    private val dateRangeText = itemView.findViewById<TextView>(R.id.tvDateRange)
    /**
     * Helper bound to this chart; applyCard gives it the current card, and it supplies the x-axis
     * labels, date-to-index lookups and the marker's label formatting.
     */
    private val chartDataMapper = CardChartAxisHelper(lineChart)
    /**
     * Null until renderCard loads the regular font; only the goal limit line label uses it.
     */
    private var typeface: Typeface? = null
    /**
     * Last card passed to applyCard; setupXAxis reads its date range in non-trend mode.
     */
    private var card: Card? = null
    // True when the item has a parent whose own parent is not a ViewPager2
    private var inViewPager = false
    /**
     * Set by applyCard; true selects two series (achieved and target), false selects one achieved
     * series plus a goal limit line.
     */
    private var isTrend: Boolean = false
    /**
     * The same list instance is cleared and refilled on each setup, so the axis formatter and
     * marker lambdas, which capture it, always read the current labels.
     */
    private val xAxisLabels: ArrayList<String> = ArrayList()
    private val achievedEntries: ArrayList<Entry> = ArrayList()
    private val targetEntries: ArrayList<Entry> = ArrayList()
    /**
     * True unless the first grouped record set's metric dataType is exactly "currency", so a null
     * dataType also counts as true; passed straight into priceToString.
     */
    private var isNotCurrency = true
    /**
     * Replaced by new lists in applyCard before collection; the marker reads it through a getter,
     * so it sees the replacement.
     */
    private var trends: MutableList<Trend> = ArrayList()
    private var targetTrends: MutableList<Trend> = ArrayList()

    init {
        // The lifecycle owner is found through the view tree, so observation waits until the item
        // is attached; if no owner is found, nothing is observed.
        if (itemView.isAttachedToWindow) {
            itemView.findViewTreeLifecycleOwner()?.let { observeCards(it) }
        } else {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Removing itself first means this listener registers the observer at most
                    // once.
                    itemView.removeOnAttachStateChangeListener(this)
                    view.findViewTreeLifecycleOwner()?.let { observeCards(it) }
                }

                override fun onViewDetachedFromWindow(view: View) {
                }
            })
        }
        // Every new holder starts in the loading state until a card with data is applied.
        showShimmer()
    }

    private fun setupChart(card: Card) {
        val dataType = card.context?.metricsData?.result?.groupedRecordSets?.get(0)?.metric?.dataType
        // Any dataType other than "currency", including null, yields true here.
        isNotCurrency = !("currency" == dataType)
        lineChart.setBackgroundColor(Color.TRANSPARENT)
        lineChart.description.setEnabled(false)
        lineChart.setExtraOffsets(0f, 0f, 30f, 10f)
        lineChart.axisRight.setEnabled(false)
        // Order matters: the x-axis fills xAxisLabels, the left axis then places entries by those
        // labels, and only then are data sets created or refreshed.
        setupXAxis()
        setupLeftAxis()
        updateDataSets()
        lineChart.animateX(500)
        val legend = lineChart.legend
        legend.setForm(Legend.LegendForm.CIRCLE)
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
        // The supplier's getters read holder fields when the marker asks, not when it is built.
        val markerView = PriceMarkerView(
            itemView.context, R.layout.graph_marker, object : PriceMarkerView.MarkerDataSupplier {
                override fun usesRawLabels(): Boolean {
                    return isTrend
                }

                override val labelFormatter: CardChartAxisHelper get() {
                    return chartDataMapper
                }

                override fun isCurrencyValue(): Boolean {
                    return isNotCurrency
                }

                override val labels: ArrayList<String> get() {
                    return xAxisLabels
                }

                override val trends: List<Trend> get() {
                    return this@KeyMetricsGraphHolder.trends
                }
            })
        lineChart.setMarker(markerView)
        lineChart.setPinchZoom(false)
        lineChart.setDoubleTapToZoomEnabled(false)
        lineChart.setScaleEnabled(false)
    }

    private fun updateDataSets() {
        // Existing data sets are reused only when there are enough of them: at least two in trend
        // mode, at least one otherwise. A trend card after a one-set chart gives 1 > 1 as false,
        // so the sets are rebuilt with a target series.
        val lineData = lineChart.data
        val achievedLineDataSet: LineDataSet?
        if (lineData != null && lineData.getDataSetCount() > (if (isTrend) 1 else 0)) {
            achievedLineDataSet = lineData.getDataSetByIndex(0) as? LineDataSet
            achievedLineDataSet?.setValues(achievedEntries)
            achievedLineDataSet?.notifyDataSetChanged()
            if (isTrend) {
                val targetLineDataSet = lineData.getDataSetByIndex(1) as? LineDataSet
                targetLineDataSet?.setValues(targetEntries)
                targetLineDataSet?.notifyDataSetChanged()
            }
            // Each set is notified, then the LineData recomputes its bounds, then the chart
            // recomputes its layout.
            lineData.notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            val dataSets = ArrayList<ILineDataSet>()
            achievedLineDataSet = LineDataSet(achievedEntries, itemView.context.getString(R.string.perf_achievement))
            achievedLineDataSet.setDrawCircles(false)
            achievedLineDataSet.setDrawValues(false)
            // A zero-length gap draws the dashed line as solid.
            achievedLineDataSet.enableDashedLine(10f, 0f, 0f)
            achievedLineDataSet.setColor(UiUtil.getSecondaryColor())
            achievedLineDataSet.setCircleColor(UiUtil.getBrandedPrimaryColorWithDefault())
            achievedLineDataSet.setLineWidth(1f)
            achievedLineDataSet.setDrawFilled(false)
            achievedLineDataSet.setCircleRadius(9f)
            achievedLineDataSet.setDrawCircleHole(false)
            // Fill is off, so this formatter only matters if drawFilled is enabled.
            achievedLineDataSet.setFillFormatter { _, _ -> lineChart.axisLeft.getAxisMinimum() }
            dataSets.add(achievedLineDataSet)
            if (isTrend) {
                val targetLineDataSet = LineDataSet(targetEntries, itemView.context.getString(R.string.target))
                targetLineDataSet.setDrawCircles(false)
                targetLineDataSet.setDrawValues(false)
                targetLineDataSet.enableDashedLine(10f, 0f, 0f)
                targetLineDataSet.setColor(ContextCompat.getColor(itemView.context, R.color.vymo_text_light))
                // Circles take the same light text colour as the target line.
                targetLineDataSet.setCircleColor(targetLineDataSet.getColor())
                targetLineDataSet.setLineWidth(1f)
                targetLineDataSet.setDrawFilled(false)
                targetLineDataSet.setCircleRadius(9f)
                targetLineDataSet.setDrawCircleHole(false)
                targetLineDataSet.setFillFormatter { _, _ -> lineChart.axisLeft.getAxisMinimum() }
                dataSets.add(targetLineDataSet)
            }
            val data = LineData(dataSets)
            // applyCard's empty path clears the chart, so the next chart setup lands here and
            // builds fresh sets.
            lineChart.setData(data)
        }
    }

    private fun observeCards(owner: LifecycleOwner) {
        // Only the first card of a non-empty emission is shown, and only while inViewPager is
        // true; before renderCard first sets that flag, emissions are ignored.
        viewModel?.drillDownCardsLiveData?.observe(owner) {
            if (!it.isNullOrEmpty() && inViewPager) renderCard(it.first())
        }
    }

    private fun showShimmer() {
        // Child 0 holds the no-data content that applyCard shows with an error text; it is hidden
        // while loading.
        noChartLayout.getChildAt(0).visibility = View.GONE
        // Looked up by id so that repeated calls reuse one shimmer instead of stacking new ones.
        val shimmerLayout = noChartLayout.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
        if (shimmerLayout == null) {
            // Build the loading placeholder the first time it is needed
            val shimmerFrameLayout = ShimmerFrameLayout(itemView.context)
            shimmerFrameLayout.id = R.id.shimmer_layout
            // RelativeLayout params because the shimmer's parent is noChartLayout; the inner
            // LinearLayout uses FrameLayout params because its parent is the ShimmerFrameLayout.
            shimmerFrameLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            shimmerFrameLayout.visibility = View.VISIBLE
            val shimmers = LinearLayout(itemView.context)
            shimmers.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            shimmers.background = ResourcesCompat.getDrawable(
                shimmers.context.resources,
                R.drawable.shimmer_12dp_radius,
                null
            )
            shimmerFrameLayout.addView(shimmers)
            noChartLayout.addView(shimmerFrameLayout)
            shimmerFrameLayout.startShimmer()
        } else {
            shimmerLayout.visibility = View.VISIBLE
            shimmerLayout.startShimmer()
        }
    }

    private fun setupXAxis() {
        // Cleared first so labels from a previous card never remain.
        xAxisLabels.clear()
        val xAxis = lineChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        xAxis.setTextColor(ContextCompat.getColor(itemView.context, R.color.vymo_text_color_2))
        xAxis.setAxisLineColor(ContextCompat.getColor(itemView.context, R.color.vymo_text_color_2))
        xAxisTitle.visibility = View.GONE

        if (isTrend) {
            chartDataMapper.populateXAxisLabels(xAxis, xAxisLabels)
        } else {
            // A missing date range falls back to 0 milliseconds for both ends.
            val startTime = card?.dateRange?.start ?: 0L
            val endTime = card?.dateRange?.end ?: 0L
            val endCal = DateUtil.dateMonthString(endTime)
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(startTime)
            dateRangeText.setText(DateUtil.dateMonthString(startTime) + " - " + endCal)
            chartDataMapper.applyFrequencyAxis(xAxis, calendar, xAxisLabels)
        }

        xAxis.setValueFormatter T@{ value, _ ->
            if (xAxisLabels.isEmpty()) {
                return@T value.toString()
            }
            // The axis value is truncated to a label index, so 2.7 shows xAxisLabels[2]; an index
            // at or past the end shows an empty label.
            val index = value.toInt()
            if (index < xAxisLabels.size) {
                val date = xAxisLabels[index]
                return@T date
            }
            return@T ""
        }
    }

    private fun setupLeftAxis() {
        val leftAxis = lineChart.axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(true)
        leftAxis.enableGridDashedLine(5f, 5f, 5f)
        leftAxis.setAxisLineColor(ContextCompat.getColor(itemView.context, R.color.vymo_text_color_2))
        // Zero floor; each fill method below sets the matching maximum.
        leftAxis.setAxisMinimum(0f)
        // Tick values go through the same price formatting as the goal label, with isNotCurrency
        // as its flag.
        leftAxis.setValueFormatter { value, _ ->
            I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString(value, isNotCurrency, 0)
        }

        // Entries are rebuilt from scratch on every setup; this must run after setupXAxis because
        // x positions come from xAxisLabels.
        achievedEntries.clear()
        targetEntries.clear()
        if (isTrend) {
            fillAchievedAndTarget()
        } else {
            fillAchievedWithGoal()
        }
    }

    private fun fillAchievedWithGoal() {
        // A leading point at (0, 0) with no data object makes the line start at the origin.
        achievedEntries.add(Entry(0f, 0f, null))
        var max = 0.0
        // max starts at 0, so it only grows for positive values; entries are placed with
        // findIndexOfDate, unlike trend mode.
        for (trend in trends) {
            max = max(max, trend.value)
            achievedEntries.add(
                Entry(
                    chartDataMapper.findIndexOfDate(trend.date, xAxisLabels).toFloat(),
                    trend.value.toFloat(),
                    itemView.context.getString(R.string.achieved)
                )
            )
        }
        var goalValue = 0.0
        val card = card
        // The goal is the first grouped record set's metric target; if it is absent, goalValue
        // stays 0 and no limit line is drawn.
        val goal = card?.context?.metricsData?.result?.groupedRecordSets?.firstOrNull()?.metric?.target?.value
        if (goal != null) {
            goalValue = goal.toDouble()
            max = max(max, goalValue)
        }
        // Round the axis maximum up to a multiple of 5 with 20% headroom
        val maxRound = (ceil(max * 1.2 / 5).toLong()) * 5
        lineChart.axisLeft.setAxisMaximum(maxRound.toFloat())
        // Six forced labels on a 0–50 axis give ticks at 0, 10, 20, 30, 40 and 50.
        lineChart.axisLeft.setLabelCount(6, true)
        val goalString = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString(goalValue.toFloat(), isNotCurrency, 0)
        val target = LimitLine(goalValue.toFloat(), itemView.context.getString(R.string.goal) + " " + goalString)
        target.setLineWidth(1f)
        target.enableDashedLine(10f, 0f, 0f)
        target.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP)
        target.setTextSize(10f)
        target.setTypeface(typeface)
        target.setLineColor(ContextCompat.getColor(itemView.context, R.color.vymo_text_color_2))
        lineChart.axisLeft.setDrawLimitLinesBehindData(true)
        // Limit lines are cleared before adding so rebinding the holder does not stack goal lines.
        lineChart.axisLeft.removeAllLimitLines()
        if (goalValue > 0.0) lineChart.axisLeft.addLimitLine(target)
    }

    private fun fillAchievedAndTarget() {
        // Both series start at the origin so they begin at the same point.
        achievedEntries.add(Entry(0f, 0f, null))
        targetEntries.add(Entry(0f, 0f, null))
        // topX is the maximum value across both achieved and target series, so neither line is
        // clipped.
        var topX = 0.0
        for (trend in trends) {
            topX = max(topX, trend.value)
            achievedEntries.add(
                Entry(
                    chartDataMapper.findIndexOfLabelDate(trend.date, xAxisLabels).toFloat(),
                    trend.value.toFloat(),
                    itemView.context.getString(R.string.achieved)
                )
            )
        }
        for (target in targetTrends) {
            topX = max(topX, target.value)
            targetEntries.add(
                Entry(
                    chartDataMapper.findIndexOfLabelDate(target.date, xAxisLabels).toFloat(),
                    target.value.toFloat(),
                    itemView.context.getString(R.string.target)
                )
            )
        }
        // Example: an achieved maximum of 7 and a target maximum of 9 give 9 × 1.2 = 10.8, 10.8 /
        // 5 = 2.16, ceil gives 3, times 5 gives 15.
        val maxRound = (ceil((topX * 1.2) / 5).toLong()) * 5
        lineChart.axisLeft.setAxisMaximum(maxRound.toFloat())
        lineChart.axisLeft.setLabelCount(6, true)
        // Grid lines are turned off in trend mode, overriding setupLeftAxis.
        lineChart.axisLeft.setDrawGridLines(false)
    }

    fun applyCard(card: Card) {
        // A null context or source counts as non-trend.
        isTrend = card.context?.source?.contains("trend") == true
        this.card = card
        chartDataMapper.setCard(card)
        // Fresh lists keep trends from a previous card from mixing with this card's trends.
        trends = ArrayList()
        targetTrends = ArrayList()
        chartDataMapper.collectTrendsFromResults(trends, targetTrends, isTrend)
        // Nothing to plot: the chart is hidden and the placeholder is shown at 150dp high.
        if (trends.isEmpty() && targetTrends.isEmpty()) {
            chartLayout.visibility = View.GONE
            val topToBmlp = noChartLayout.getLayoutParams() as RelativeLayout.LayoutParams
            noChartLayout.visibility = View.VISIBLE
            topToBmlp.height = UiUtil.getDpToPixel(150)
            topToBmlp.topMargin = UiUtil.getDpToPixel(8)
            noChartLayout.layoutParams = topToBmlp
            // Clearing removes the chart data, so the next chart setup builds new data sets.
            lineChart.data?.clearValues()
            lineChart.clear()
            // No metrics yet means the data is still loading, so the shimmer is shown; otherwise
            // an error text is shown that matches the mode.
            if (card.context?.metricsData == null) {
                showShimmer()
            } else {
                noChartLayout.getChildAt(0).visibility = View.VISIBLE
                val shimmerLayout = noChartLayout.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
                shimmerLayout?.visibility = View.GONE
                val errorText = if (isTrend) R.string.perf_metrics_trend_graph_error
                else R.string.perf_metrics_breakdown_graph_error
                noChartLayout.findViewById<CustomTextView>(R.id.noTrend)
                    ?.setText(noChartLayout.context.getString(errorText))
            }
        } else {
            noChartLayout.visibility = View.GONE
            chartLayout.visibility = View.VISIBLE
            setupChart(card)
        }
    }

    fun renderCard(card: Card) {
        // Work that needs the parent chain or view-model requests runs now if attached, otherwise
        // once at attach time.
        if (itemView.isAttachedToWindow) {
            // A null parent gives false; a parent whose own parent is a ViewPager2 also gives
            // false.
            inViewPager = (itemView.parent != null && itemView.parent.parent !is ViewPager2)
            // A load is requested only when the card has no metrics: a drill-down load while the
            // drill-down LiveData has no value yet, otherwise a trend load.
            if (card.context?.metricsData == null) {
                val drillDownCards = viewModel?.drillDownCardsLiveData?.value
                if (drillDownCards == null) {
                    viewModel?.loadDrillDown(card)
                } else {
                    viewModel?.loadTrend(card)
                }
            }
            val lmp = cardView.layoutParams as ViewGroup.MarginLayoutParams
            lmp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // When inViewPager is true the card wraps its content with no margins; otherwise it
            // fills its parent with 12dp margins.
            if (inViewPager) {
                lmp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val margin = UiUtil.getDpToPixel(0)
                lmp.setMargins(margin, margin, margin, margin)
            } else {
                lmp.height = ViewGroup.LayoutParams.MATCH_PARENT
                val margin = UiUtil.getDpToPixel(12)
                lmp.setMargins(margin, margin, margin, margin)
            }
            cardView.layoutParams = lmp
        } else {
            // Same steps as the attached branch, deferred until attach; the listener removes
            // itself so they run once.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    itemView.removeOnAttachStateChangeListener(this)
                    inViewPager = (itemView.parent != null && itemView.parent.parent !is ViewPager2)
                    if (card.context?.metricsData == null) {
                        val drillDownCards = viewModel?.drillDownCardsLiveData?.value
                        if (drillDownCards == null) {
                            viewModel?.loadDrillDown(card)
                        } else {
                            viewModel?.loadTrend(card)
                        }
                    }
                    val lmp = cardView.layoutParams as ViewGroup.MarginLayoutParams
                    lmp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    if (inViewPager) {
                        lmp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        val margin = UiUtil.getDpToPixel(0)
                        lmp.setMargins(margin, margin, margin, margin)
                    } else {
                        lmp.height = ViewGroup.LayoutParams.MATCH_PARENT
                        val margin = UiUtil.getDpToPixel(12)
                        lmp.setMargins(margin, margin, margin, margin)
                    }
                    cardView.layoutParams = lmp
                }

                override fun onViewDetachedFromWindow(view: View) {
                }
            })
        }
        // This runs immediately even before attach; the chart area is made as tall as the screen
        // is wide.
        val screenWidth = UiUtil.getScreenWidth(CommonUtils.getActivity(itemView.context))
        val lmp: RelativeLayout.LayoutParams =
            chartLayout.layoutParams as RelativeLayout.LayoutParams
        lmp.height = screenWidth
        chartLayout.layoutParams = lmp
        typeface = FontManager.getFontManager().getFont(itemView.context.getString(R.string.font_regular))
        cardView.cardElevation = UiUtil.getDpToPixel(2).toFloat()
        cardView.radius = UiUtil.getDpToPixel(16).toFloat()
        val cardTitle = cardView.findViewById<CustomTextView>(R.id.tvGoalPerformance)
        // A missing title or subtitle shows as empty text rather than keeping a previous card's
        // text.
        cardTitle.text = card.context?.metricsData?.result?.title ?: ""
        val titleLp = cardTitle.layoutParams as RelativeLayout.LayoutParams
        titleLp.marginStart = UiUtil.getDpToPixel(6)
        titleLp.topMargin = UiUtil.getDpToPixel(6)
        cardTitle.layoutParams = titleLp
        val cardSubtitle = cardView.findViewById<CustomTextView>(R.id.tvSubtitle)
        cardSubtitle.text = card.context?.metricsData?.result?.subTitle ?: ""
        val subTitleLp = cardSubtitle.layoutParams as RelativeLayout.LayoutParams
        subTitleLp.marginStart = UiUtil.getDpToPixel(6)
        subTitleLp.topMargin = UiUtil.getDpToPixel(6)
        cardSubtitle.layoutParams = subTitleLp
        cardSubtitle.visibility = View.VISIBLE
        // Called last, so the card's header and sizes are set before the chart or placeholder is
        // chosen.
        applyCard(card)
    }
}

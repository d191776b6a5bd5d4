/*
 * Draws a chart marker showing the date and value of the highlighted entry, using a
 * MarkerDataSupplier for the axis labels, the trend list and formatting choices. refreshContent
 * looks up the label by the entry's truncated x and formats y with I18nUtil. It then either shows
 * the raw label or asks the supplier's labelFormatter to turn it into a trend date.
 */
package app.keymetrics

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chart.axis.CardChartAxisHelper
import com.getvymo.android.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.core.models.goals.Trend

/**
 * Custom implementation of the MarkerView.
 */
internal class PriceMarkerView(context: Context, layoutResource: Int, private val supplier: MarkerDataSupplier) : MarkerView(context, layoutResource) {

    private val valueView: TextView = findViewById<View>(R.id.graph_value) as TextView

    init {
        valueView.background = ContextCompat.getDrawable(context, R.drawable.graph_marker_grey_bg)
    }

    override fun getOffset(): MPPointF {
        // Shifts the marker left by 0.9 of its width and up by its full height, so it sits above
        // and to the left of the point. With width 200 the x offset is -(100 + 80) = -180.
        return MPPointF((-(width / 2 + width * 0.4)).toFloat(), (-height).toFloat())
    }


    override fun refreshContent(e: Entry, highlight: Highlight) {
        // An entry whose x truncates to 0 shows no text and no background. The next non-zero
        // entry puts the background back.
        if (e.x.toInt() == 0) {
            valueView.text = ""
            valueView.background = null
        } else if (supplier.labels.size > e.x) {
            if (valueView.background == null) {
                valueView.background = ContextCompat.getDrawable(context, R.drawable.graph_marker_grey_bg)
            }
            val value = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).priceToString(e.y.toDouble(), supplier.isCurrencyValue(), 0)
            val date = if (supplier.usesRawLabels()) supplier.labels[e.x.toInt()] else supplier.labelFormatter.findTrendDateForLabel(supplier.labels[e.x.toInt()], supplier.trends.orEmpty())
            // date is asserted non-null, so a label that maps to no trend date throws here.
            valueView.text = " ${date!!}, ${e.data} $value "
        }

        // The base MarkerView measures and lays out the view again after the text changes.
        super.refreshContent(e, highlight)
    }

    /**
     * labels is indexed by the truncated entry x, and trends is read only when usesRawLabels
     * returns false.
     */
    interface MarkerDataSupplier {
        val labels: ArrayList<String>
        val trends: List<Trend>?
        val labelFormatter: CardChartAxisHelper
        fun usesRawLabels(): Boolean
        fun isCurrencyValue(): Boolean
    }
}

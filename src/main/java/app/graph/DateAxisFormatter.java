/*
 * Turns x-axis positions into month-and-year labels by indexing a shared timestamp list; negative
 * positions, positions past the list size, or an empty list give an empty label.
 */
package app.graph;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import in.lansavik.android.base.util.DateUtil;

import java.util.List;

public class DateAxisFormatter implements IAxisValueFormatter {

    private List<Long> dates;

    public DateAxisFormatter(List<Long> dates) {
        this.dates = dates;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value < 0 || dates.size() == 0 || value > dates.size()) {
            return "";
        }
        // With 12 dates, position 12 still passes the check above, and the modulo turns it into
        // index 0.
        return DateUtil.getDateByCategory("month_year_in_cal", dates.get((int) value % dates.size()));
    }
}

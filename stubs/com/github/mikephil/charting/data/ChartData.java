// Stand-in for MPAndroidChart's ChartData: the data sets of one chart and their joint bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends IDataSet> {
    protected final List<T> dataSets;
    private float xMin, xMax, yMin, yMax;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    public void clearValues() {
        dataSets.clear();
        notifyDataChanged();
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}

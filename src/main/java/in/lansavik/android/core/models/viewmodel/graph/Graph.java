/*
 * A series for one graph: data points, a legend item, a granularity string and an int color.
 * getPoints makes sure a list is present.
 */
package in.lansavik.android.core.models.viewmodel.graph;

import in.lansavik.android.core.models.leads.graph.GraphDataPoint;
import in.lansavik.android.core.models.metrics.LegendItem;
import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Graph {

    private List<GraphDataPoint> points;
    private LegendItem legend;
    private String granularity;
    private int color;

    public int getColor() {
        return color;
    }

    public String getGranularity() {
        return granularity;
    }

    public LegendItem getLegends() {
        return legend;
    }

    /**
     * When Util.isListEmpty reports the list empty, the field is replaced by a new ArrayList. The
     * list handed back is then always the stored one, so points added to it stay on this graph.
     */
    public List<GraphDataPoint> getPoints() {
        if (Util.isListEmpty(points)) {
            points = new ArrayList<>();
        }
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGranularity(String granularity) {
        this.granularity = granularity;
    }

    public void setLegend(LegendItem legend) {
        this.legend = legend;
    }

    public void setPoints(List<GraphDataPoint> points) {
        this.points = points;
    }
}

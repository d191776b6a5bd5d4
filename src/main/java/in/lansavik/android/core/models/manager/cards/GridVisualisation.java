package in.lansavik.android.core.models.manager.cards;

import java.util.List;

/**
 * Metric keys here are a plain list of strings.
 */
public class GridVisualisation extends Visualisation {

    /**
     * List of Metric Keys associated with this Card
     */
    private List<String> metrics;

    /**
     * Gets metrics.
     *
     * @return the metrics
     */
    public List<String> getMetrics() {
        return metrics;
    }

}

/*
 * Visualisation subtype that carries its metrics as a string-to-string map, exposed through a
 * getter.
 */
package in.lansavik.android.core.models.manager.cards;

import java.util.Map;

public class ProgressBarVisualisation extends Visualisation {

    private Map<String, String> metrics;

    /**
     * Gets metrics.
     *
     * @return the metrics
     */
    public Map<String, String> getMetrics() {
        return metrics;
    }

}

/*
 * A visualisation variant whose metrics are string key-value pairs rather than a list.
 */
package in.lansavik.android.base.model.manager.cards;

import java.util.Map;

public class ProgressBarVisualisation extends Visualisation {
	private Map<String, String> metrics;

	public Map<String, String> getMetrics() {
		return metrics;
	}
}

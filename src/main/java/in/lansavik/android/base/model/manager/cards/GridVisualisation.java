/*
 * A visualisation variant whose metrics are a list of strings.
 */
package in.lansavik.android.base.model.manager.cards;

import java.util.List;

public class GridVisualisation extends Visualisation {
	private List<String> metrics;

	public List<String> getMetrics() {
		return metrics;
	}
}

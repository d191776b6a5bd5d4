/*
 * Concrete leaf record set; it adds nothing to the base and holds no child sets.
 */
package in.lansavik.android.core.models.manager.metrics;

public class TerminalMetricRecordSet extends MetricRecordSet {
}

/*
 * Concrete subclass of MetricRecordSet with no members of its own; GroupedMetricRecordSet extends
 * it.
 */
package in.lansavik.android.base.model.manager.metrics;

public class TerminalMetricRecordSet extends MetricRecordSet {
}

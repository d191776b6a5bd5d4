/*
 * Record set that adds a list of nested MetricRecordSet children, so groups can contain further
 * groups; every other field comes from its parents.
 */
package in.lansavik.android.base.model.manager.metrics;

import java.util.List;

public class GroupedMetricRecordSet extends TerminalMetricRecordSet {

    private List<MetricRecordSet> grouped_record_sets = null;

    public List<MetricRecordSet> getGrouped_record_sets() {
        return grouped_record_sets;
    }

    public void setGrouped_record_sets(List<MetricRecordSet> grouped_record_sets) {
        this.grouped_record_sets = grouped_record_sets;
    }
}

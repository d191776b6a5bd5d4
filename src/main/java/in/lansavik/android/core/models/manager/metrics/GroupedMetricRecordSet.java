/*
 * Record set whose extra content is a list of nested MetricRecordSet objects, and each of those
 * may be grouped again, so results can form a tree.
 */
package in.lansavik.android.core.models.manager.metrics;

import java.util.List;

public class GroupedMetricRecordSet extends TerminalMetricRecordSet {

    /**
     * Starts as null and stays null until the setter runs, so check it before iterating.
     */
    private List<MetricRecordSet> grouped_record_sets = null;

    public List<MetricRecordSet> getGrouped_record_sets() {
        return grouped_record_sets;
    }

    public void setGrouped_record_sets(List<MetricRecordSet> grouped_record_sets) {
        this.grouped_record_sets = grouped_record_sets;
    }
}

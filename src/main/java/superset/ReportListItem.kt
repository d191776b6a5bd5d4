package superset

import `in`.lansavik.android.core.models.bi.Report

/**
 * One row of the grouped report list: a report, with a header title on the first row of a group.
 */
class ReportListItem {
    private var headerTitle: String? = null
    private var report: Report? = null

    fun getHeaderTitle(): String? = headerTitle

    fun setHeaderTitle(title: String?) {
        headerTitle = title
    }

    fun getReport(): Report? = report

    fun setReport(report: Report?) {
        this.report = report
    }
}

package superset

import `in`.lansavik.android.core.models.bi.Report

/**
 * One row of the grouped reports list: the report, and a header title when the row starts a group.
 */
class ReportListItem {
    private var headerTitle: String? = null
    private var report: Report? = null

    fun getHeaderTitle(): String? = headerTitle

    fun setHeaderTitle(headerTitle: String?) {
        this.headerTitle = headerTitle
    }

    fun getReport(): Report? = report

    fun setReport(report: Report?) {
        this.report = report
    }
}

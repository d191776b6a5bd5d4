/*
 * Prepares report data for a report list and its web view. It groups reports under category
 * headers and prepends an all-dashboards card when the Superset feature flag is on. It also builds
 * the dashboard and details URLs from the configured base URL. getHostAppScript returns JavaScript
 * that defines window.hostApp, which forwards calls to objects named Android and mSupersetHost;
 * the web view must register both. One selected SupersetReport is kept in object-wide state.
 */
package superset

import android.text.TextUtils
import app.config.DataController
import app.settings.AppConfig
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.bi.Category
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.bi.Reports
import `in`.lansavik.android.core.models.bi.SupersetReport
import java.util.Locale

object SupersetReports {

    private var supersetReport: SupersetReport? = null

    /**
     * Non-empty dashboards replace the plain reports list entirely. Categories are rebuilt from
     * them only when the given map is non-null and empty, keyed by each SupersetReport's category;
     * other entries are skipped.
     */
    private fun buildCategories(reports: Reports): Pair<List<Report>, MutableMap<String, Category>> {
        var allReports: List<Report> = reports.reports ?: emptyList()
        var categories = reports.categories

        if (reports.dashboards != null && reports.dashboards.isNotEmpty()) {
            allReports = reports.dashboards

            // An empty category map is rebuilt from the dashboards themselves
            if (categories != null && categories.isEmpty()) {
                categories = mutableMapOf()
                for (report in allReports) {
                    if (report is SupersetReport) {
                        val key = report.category
                        categories[key] =
                            Category().apply {
                                categoryTitle = report.categoryTitle
                                category = report.category
                            }
                    }
                }
            }
        }
        return Pair(allReports, categories)
    }

    /**
     * A missing features config counts as disabled.
     */
    private fun isSupersetEnabled(): Boolean =
        AppConfig.getFeaturesConfig()?.isSupersetAppEnabled ?: false

    /**
     * Example: with the flag on, reports [A, B] become [all-dashboards card, A, B]; with it off, a
     * new list [A, B].
     */
    fun withAllDashboards(reports: List<Report>): List<Report> {
        val allReports = mutableListOf<Report>()

        if (isSupersetEnabled()) {
            val allDashboardsCard =
                SupersetReport().apply {
                    name = StringUtils.getString(R.string.all_dashboards)
                    source = "Superset"
                }

            allReports.add(allDashboardsCard)
        }

        allReports.addAll(reports)

        return allReports
    }

    fun setSupersetReport(report: SupersetReport?) {
        supersetReport = report
    }

    fun getSupersetReport(): SupersetReport? = supersetReport

    fun getSupersetDetailsUrl() = "${DataController.getBaseUrl()}/web-platform/vymoWeb/#/supersetDetails"

    fun getHostAppScript(): String =
        """
            (function() {
                const moduleProps = {
                    getSuperSetDashboardConfig: function() {
                        return JSON.parse(mSupersetHost.getSupersetDashboardConfig())
                    }
                }
                window.hostApp = {
                    platform: 'android',
                    back: function() {
                        Android.onBackClick();
                    },
                    navigate: function(path, payload, query) {
                        Android.navigateTo(path, payload, query);
                    },
                    getClientConfig: function() {
                        return Android.getClientConfig();
                    },
                    reload: function() {
                        Android.reload();
                    },
                    moduleProps
                };
            })();
        """.trimIndent()

    /**
     * Role is the first entry of roles when that list is non-empty, else user.role, and if still
     * null the role attribute. A null result appears as "null" in the query.
     */
    fun getDashboardsUrl(): String {
        val user = CommonUtils.getLoggedInUser()

        var role = user.role
        if (!user.roles.isNullOrEmpty()) {
            role = user.roles.first()
        }

        if (role == null) {
            role = user.attributes?.get("role")
        }

        return "${DataController.getBaseUrl()}/superset/v1/dashboards?user_role=$role"
    }

    /**
     * Keys follow first-seen order, since mutableMapOf keeps insertion order. Unless
     * buildCategories rebuilt the map, adding "others" writes into response.categories itself.
     */
    fun groupByCategory(response: Reports): Map<String, List<ReportListItem>> {
        val (list, categories) = buildCategories(response)

        val groupedReports = mutableMapOf<String, MutableList<ReportListItem>>()

        // The "others" bucket is added unless it already exists in either case. Uncategorised
        // reports use whichever of the two keys is present.
        if (!categories.containsKey("others") &&
            !categories.containsKey("others".uppercase(Locale.getDefault()))
        ) {
            categories["others"] = Category().apply {
                categoryTitle = StringUtils.getString(R.string.others)
                category = "others"
            }
        }

        for (item in list) {
            val categoryOfReport = if (item is SupersetReport) {
                item.category ?: ""
            } else {
                item.categoryCode ?: ""
            }

            // Uncategorised reports go to "others", or to the uppercase key when only that one
            // exists. One of the two is always present at this point.
            val category = if (TextUtils.isEmpty(categoryOfReport)) {
                if (categories.containsKey("others")) "others" else "others".uppercase(Locale.getDefault())
            } else {
                categoryOfReport
            }

            val headerItem = ReportListItem()
            val reportList: MutableList<ReportListItem>

            // Only a category's first report sets a header title; later items carry just the
            // report. A report whose key is missing from categories is dropped. Example:
            // categories {sales} with reports in sales, hr and none give sales and others one item
            // each, and hr is dropped.
            if (groupedReports.containsKey(category)) {
                reportList = groupedReports[category]!!
            } else {
                reportList = ArrayList()
                if (categories.containsKey(category)) {
                    headerItem.setHeaderTitle(categories[category]?.categoryTitle)
                } else {
                    continue
                }
            }

            // Mutates the report itself, stamping on it the title resolved from the map.
            item.categoryTitle = categories[category]?.categoryTitle
            headerItem.setReport(item)
            reportList.add(headerItem)

            groupedReports[category] = reportList
        }

        return groupedReports
    }

}

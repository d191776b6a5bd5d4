/*
 * Holds a report URL with mutable display settings; name and source start as REPORTS, and filters
 * start empty.
 */
package `in`.lansavik.android.core.models.bi

class ReportIntentObj(val url: String) {
    var hideFilters = false
    var uuid: String? = null
    var name: String = REPORTS
    var source = REPORTS
    var urlType: String? = null
    var filters: String = ""
    var screenshotDisabled = false
}

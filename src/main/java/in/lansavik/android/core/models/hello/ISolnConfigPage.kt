/*
 * Gson model for a card configured by module, use case, filters, drilldown settings and a
 * dashboard link. HelloPageDeserializeAdapter builds it when card_type is "isoln_hello_card".
 * Collections default to empty mutable containers and dashboardLink to an empty DashboardLink,
 * though JSON can still set them to null.
 */
package `in`.lansavik.android.core.models.hello

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import com.google.gson.annotations.SerializedName

data class ISolnConfigPage(
    @SerializedName("card_view_type")
    var cardViewType: String? = null,

    @SerializedName("card_type")
    var cardType: String? = null,

    @SerializedName("module")
    var module: String? = null,

    @SerializedName("use_case")
    var useCase: String? = null,

    @SerializedName("drilldown_group_by")
    var drilldownGroupBy: MutableMap<String, String>? = mutableMapOf(),

    @SerializedName("filters")
    var filters: MutableMap<String, Any>? = mutableMapOf(),

    @SerializedName("filter_fields")
    var filterFields: MutableList<InputFieldType>? = mutableListOf(),

    @SerializedName("drilldown_filters")
    var drilldownFilters: MutableMap<String, Any>? = mutableMapOf(),

    @SerializedName("show_percentage")
    var showPercentage: Boolean? = null,

    @SerializedName("dashboard_link")
    var dashboardLink: DashboardLink? = DashboardLink()
) : Page() {

    /**
     * copy() carries only constructor properties, so the inherited code, name and isComputed are
     * reassigned by hand; only filters gets a new map, while the other maps, lists and
     * dashboardLink stay shared with the original.
     */
    fun clone(): ISolnConfigPage {
        val filters: MutableMap<String, Any> = mutableMapOf()

        // A null filters map leaves the clone with an empty map, not null.
        this.filters?.forEach {
            filters[it.key] = it.value
        }

        return copy(filters = filters).also {
            it.code = code
            it.name = name
            it.isComputed = isComputed
        }
    }
}

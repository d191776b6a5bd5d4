/*
 * Extends BaseResponse with optional WidgetData, null by default, and a required links map.
 */
package `in`.lansavik.android.core.models.spg

import `in`.lansavik.android.core.models.network.BaseResponse

data class WidgetResponse(
    val data: WidgetData? = null,
    val links: MutableMap<String, LinkDetails>
) : BaseResponse() {
}

/*
 * Pairs a status with a breakdown body; built with no arguments, it reads as "SUCCESS" and empty.
 */
package `in`.lansavik.android.base.model.performance.insights

import nc.c_2

data class EntitiesBreakdownResponse(
    @c_2("status")
    val status: String? = "SUCCESS",

    @c_2("body")
    val body: EntitiesBreakdownResponseBody? = EntitiesBreakdownResponseBody()
)

/*
 * Holds a start and end as Long values, each defaulting to zero.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import nc.c_2

data class DateRange(
    @c_2("start") val start: Long = 0L,
    @c_2("end") val end: Long = 0L
)

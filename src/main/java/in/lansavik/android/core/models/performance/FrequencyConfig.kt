/*
 * Period start settings mapped from snake_case keys; every parameter has a default, so a missing
 * key keeps 1, 0 or 2.
 */
package `in`.lansavik.android.core.models.performance

import com.google.gson.annotations.SerializedName

data class FrequencyConfig(
        @SerializedName("start_of_week")
        val startOfWeek: Int = 1,
        @SerializedName("start_of_calendar_year")
        val startOfCalendarYear:Int = 0,
        @SerializedName("start_of_financial_year")
        val startOfFinancialYear: Int = 2
)

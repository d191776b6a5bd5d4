package `in`.lansavik.android.base.inputfields

import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.inputfields.InputFieldValue

object InputFieldsUtil {

    /**
     * Forms the actual String from INPUT_FIELD_TYPE_CODE_NAME_SPINNER and other inputs
     * @param inputFieldValue
     * @return string formed or in most cases the original param
     */
    @JvmStatic
    fun displayValueOf(inputFieldValue: InputFieldValue?): String {
        var value = inputFieldValue?.value
        // Null, empty and "[]" all display as an empty string.
        if (value == null || value.isEmpty() || value == "[]")
            value = null
        if (value == null) return ""
        // If parsing throws, the error is logged and the raw value is shown. A parse with an empty
        // name also keeps the raw value.
        try {
            // Use the name when the value is a serialized code-name pair
            val name = Gson.getInstance().fromJson(value, CodeName::class.java)?.name
            if (!name.isNullOrEmpty()) value = name
        } catch (e: Exception) {
            CommonUtils.printStackTraceInfo(e, InputFieldsUtil::class.java)
        }
        return value ?: ""
    }

    @JvmStatic
    fun applyCardContextToFilters(report: Report, card: GoalCardContext) {
        // Only the user_id, startDate and endDate filters are overwritten from the card. Other
        // filters are untouched, and a null filter list is a no-op.
        report.filters?.forEach { filter ->
            when (filter.code) {
                "user_id" -> {
                    filter.value = card.user.code
                }
                "startDate" -> {
                    filter.value = card.startDate.toString()
                }
                "endDate" -> {
                    filter.value = card.endDate.toString()
                }
            }
        }
    }
}

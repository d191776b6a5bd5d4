package `in`.lansavik.android.core.models.performance.insightsActions

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.notification.ActionButtons
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists default to empty, and being var they can be replaced wholesale later.
 */
data class NotificationMeta(
    @c_2("fields") var fields: List<InputFieldType> = emptyList(),
    @c_2("ctas") var ctas: List<ActionButtons> = emptyList(),
)

/*
 * Carries the input fields and call-to-action buttons for a notification, as mutable properties
 * holding lists that are empty by default.
 */
package `in`.lansavik.android.core.models.performance.insightsActions

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.notification.ActionButtons
import com.google.gson.annotations.SerializedName

data class NotificationMeta(
    @SerializedName("fields") var fields: List<InputFieldType> = emptyList(),
    @SerializedName("ctas") var ctas: List<ActionButtons> = emptyList(),
)

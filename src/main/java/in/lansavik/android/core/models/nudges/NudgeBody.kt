/*
 * Holds the content shown for a nudge: title, message, tag, icon, image, an optional user, a
 * single CTA and an isClickable flag.
 */
package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.users.User

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NudgeBody(
    @SerializedName("isClickable") @Expose val isClickable: Boolean,
    @SerializedName("cta") @Expose val cta: ActionButtons?,
    @SerializedName("message") @Expose val message: String?,
    @SerializedName("tag") @Expose val tag: String?,
    @SerializedName("displayIcon") @Expose val displayIcon: String?,
    @SerializedName("user") @Expose val user: User?,
    @SerializedName("title") @Expose val title: String?,
    @SerializedName("image_url") @Expose val imageUrl: String?
)

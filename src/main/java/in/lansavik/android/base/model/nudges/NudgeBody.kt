/*
 * Gson model of a nudge's displayed content: title, message, tag, icon, an optional user and one
 * CTA, with a required isClickable flag.
 */
package `in`.lansavik.android.base.model.nudges

import `in`.lansavik.android.base.model.notification.ActionButtons
import `in`.lansavik.android.base.model.users.User
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * isClickable is a non-null Boolean, so a missing JSON key cannot make it null; it is left as
 * false.
 */
data class NudgeBody(@Expose @SerializedName("isClickable") val isClickable: Boolean, @Expose @SerializedName("cta") val cta: ActionButtons?, @Expose @SerializedName("message") val message: String?,
                     @Expose @SerializedName("tag") val tag: String?, @Expose @SerializedName("displayIcon") val displayIcon: String?,
                     @Expose @SerializedName("user") val user: User?, @Expose @SerializedName("title") val title: String?)

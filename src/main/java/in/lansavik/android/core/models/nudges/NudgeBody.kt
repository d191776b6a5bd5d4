package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.users.User

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * isClickable is the only non-nullable field. Only imageUrl's annotation string, "image_url",
 * differs from its property name.
 */
data class NudgeBody(
    @c_2("isClickable") @a_2 val isClickable: Boolean,
    @c_2("cta") @a_2 val cta: ActionButtons?,
    @c_2("message") @a_2 val message: String?,
    @c_2("tag") @a_2 val tag: String?,
    @c_2("displayIcon") @a_2 val displayIcon: String?,
    @c_2("user") @a_2 val user: User?,
    @c_2("title") @a_2 val title: String?,
    @c_2("image_url") @a_2 val imageUrl: String?
)

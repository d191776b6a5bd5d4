/*
 * Gson response model that adds one optional message field to BaseResponse; it stays null when the
 * JSON omits it.
 */
package `in`.lansavik.android.base.model.nudges

import `in`.lansavik.android.core.models.network.BaseResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InteractionResponse(@Expose @SerializedName("message") val message: String? = null) : BaseResponse()

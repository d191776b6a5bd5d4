/*
 * Response carrying an optional message string, read from the JSON key message and defaulting to
 * null.
 */
package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.network.BaseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InteractionResponse(@SerializedName("message") @Expose val message: String? = null): BaseResponse()

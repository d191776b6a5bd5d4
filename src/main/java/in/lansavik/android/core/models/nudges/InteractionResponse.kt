package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.network.BaseResponse

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * message defaults to null, so no arguments are needed to construct this.
 */
data class InteractionResponse(@c_2("message") @a_2 val message: String? = null): BaseResponse()

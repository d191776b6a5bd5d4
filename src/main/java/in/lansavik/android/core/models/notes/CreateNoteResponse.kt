/*
 * Reply to a note creation, carrying a numeric code and a message.
 */
package `in`.lansavik.android.core.models.notes

import `in`.lansavik.android.core.models.network.BaseResponse

data class CreateNoteResponse(
    val code: Int,
    val message: String
) : BaseResponse()

/*
 * Wraps a list of notes with optional cursor pagination; Gson fills result from either the
 * "record_sets" or the "result" key.
 */
package `in`.lansavik.android.core.models.notes

import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.network.OfflineGenericObject
import com.google.gson.annotations.SerializedName

@OfflineGenericObject
data class NotesResponse(
    @SerializedName("record_sets", alternate = ["result"]) val result: List<Note>,
    val pagination: Pagination? = null,
) : BaseResponse() {

    /**
     * Pagination, next and cursor are each nullable, so callers must check all three levels before
     * reading the cursor.
     */
    data class Pagination(
        val next: NotesNext? = null,
    ) {

        data class NotesNext(
            val cursor: String? = null,
        )
    }
}

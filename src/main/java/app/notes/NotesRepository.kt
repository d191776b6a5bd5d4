/*
 * Fetches notes for an entity page by page, searches users who can be mentioned by keyword, and
 * creates notes. Each call returns a flow of Result2-wrapped responses.
 */
package app.notes

import kotlinx.coroutines.flow.Flow
import app.result.Result2
import `in`.lansavik.android.core.models.notes.CreateNoteRequest
import `in`.lansavik.android.core.models.notes.CreateNoteResponse
import `in`.lansavik.android.core.models.notes.MentionUsersListResponse
import `in`.lansavik.android.core.models.notes.NotesResponse

interface NotesRepository {
    /**
     * The entity id and offset are nullable, so a call may omit the entity id or the paging
     * offset.
     */
    fun fetchNotes(
            entityType: String,
            entityId: String?,
            offset: String?
    ): Flow<Result2<NotesResponse>>

    fun fetchMentionUsers(keyword: String): Flow<Result2<MentionUsersListResponse>>

    fun createNote(
        createNoteRequest: CreateNoteRequest
    ): Flow<Result2<CreateNoteResponse>>
}

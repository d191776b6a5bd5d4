/*
 * Passes note creation, note fetching and mention-user fetching straight through to
 * NotesRepository as flows, and ranks mention candidates locally against an "@"-prefixed search
 * text. filterMentionUsers decides whether to rank or return the list as is, and rankMentionUsers
 * does the ordering.
 */
package notes

import kotlinx.coroutines.flow.Flow
import app.notes.NotesRepository
import app.result.Result2
import `in`.lansavik.android.core.models.notes.CreateNoteRequest
import `in`.lansavik.android.core.models.notes.CreateNoteResponse
import `in`.lansavik.android.core.models.notes.MentionUserInfo
import `in`.lansavik.android.core.models.notes.MentionUsersListResponse
import `in`.lansavik.android.core.models.notes.NotesResponse

class MentionNotesService(
    private val notesRepo: NotesRepository
) {

    /** Users whose name starts with the search text come first, followed by those whose name only contains it. */
    private fun rankMentionUsers(
        searchString: String,
        userList: List<MentionUserInfo>?
    ): List<MentionUserInfo>? {
        if (userList == null) return null

        // search text after "@"
        val atRemovedSearchString = searchString.substring(1)

        // Both filters ignore case, and the second leaves out prefix matches, so no user appears
        // twice. Order within each group follows userList. For example, "an" over Anil, Rohan, Bob
        // gives Anil, Rohan.
        return userList.filter { it.name.startsWith(atRemovedSearchString, true) } +
                userList.filter { it.name.contains(atRemovedSearchString, true) && !it.name.startsWith(atRemovedSearchString, true) }
    }

    fun createNote(request: CreateNoteRequest): Flow<Result2<CreateNoteResponse>> {
        return notesRepo.createNote(request)
    }

    fun getNotes(leadCode: String, rmToken: String?, entityId: String?): Flow<Result2<NotesResponse>> {
        return notesRepo.fetchNotes(leadCode, rmToken, entityId)
    }

    /**
     * Ranks the [allUsers] list if the [searchString] is not null or Blank
     */
    fun filterMentionUsers(
        searchString: String?,
        allUsers: List<MentionUserInfo>?
    ): List<MentionUserInfo> {
        // For null or blank search text, takeIf yields null, so allUsers comes back unchanged, or
        // an empty list when allUsers is null. The !! is reached only after the blank check has
        // passed.
        return allUsers
            .takeIf { searchString.isNullOrBlank().not() }
            ?.let { rankMentionUsers(searchString!!, it) }
            ?: allUsers ?: emptyList()
    }

    fun getMentionUsersList(leadCode: String): Flow<Result2<MentionUsersListResponse>> {
        return notesRepo.fetchMentionUsers(leadCode)
    }

}

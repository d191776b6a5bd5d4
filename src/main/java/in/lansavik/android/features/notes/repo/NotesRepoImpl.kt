/*
 * Supplies notes data as cold flows: each call returns a flow that, once collected, emits
 * Result2.Loading and then the outcome of a NotesApiService call. The notes listing goes through a
 * JsonRequest built on a URL from the app component's URL provider, while mention users and note
 * creation use the inherited safeApiCall. Nothing reaches the network until a collector starts the
 * flow, and each new collection repeats the request.
 */
package `in`.lansavik.android.features.notes.repo

import component.AppComponent
import `in`.lansavik.android.core.models.notes.CreateNoteRequest
import `in`.lansavik.android.core.models.notes.CreateNoteResponse
import `in`.lansavik.android.core.models.notes.MentionUsersListResponse
import `in`.lansavik.android.core.models.notes.NotesResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.features.notes.service.NotesApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.notes.NotesRepository
import request.JsonRequest
import app.result.Result2

class NotesRepoImpl(
    private val notesApiService: NotesApiService
) : BaseRepository(), NotesRepository {

    override fun fetchNotes(leadCode: String, category: String?, noteType: String?):
            Flow<Result2<NotesResponse>> {
        return flow {
            emit(Result2.Loading)
            // The URL is rebuilt on every collection from the lead code and the optional filters,
            // and the same string feeds both the JsonRequest and getNotes.
            val url = AppComponent.getInstance().urlProvider().getNotesUrl(leadCode, category, noteType, "10")
            val request = JsonRequest(
                NotesResponse::class.java,
                url,
                JsonHttpTask.Method.GET
            ).toFlow {
                notesApiService.getNotes(url)
            }
            emitAll(request)
        }
    }

    override fun fetchMentionUsers(leadCode: String): Flow<Result2<MentionUsersListResponse>> {
        return flow {
            emit(Result2.Loading)
            // After Loading, exactly one more value is emitted: whatever safeApiCall returns for
            // the service call.
            emit(safeApiCall {
                notesApiService.getUsers(leadCode)
            })
        }
    }

    override fun createNote(createNoteRequest: CreateNoteRequest): Flow<Result2<CreateNoteResponse>> {
        return  flow {
            emit(Result2.Loading)
            emit(safeApiCall {
                notesApiService.createNote(createNoteRequest)
            })
        }
    }

    companion object
}

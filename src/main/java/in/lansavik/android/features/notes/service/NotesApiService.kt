/*
 * Retrofit interface with three suspend HTTP calls: mention users looked up by vo_id, notes loaded
 * from a caller-built URL, and creating a note. Each returns Response, so callers check status and
 * body themselves.
 */
package `in`.lansavik.android.features.notes.service

import `in`.lansavik.android.core.models.notes.CreateNoteRequest
import `in`.lansavik.android.core.models.notes.CreateNoteResponse
import `in`.lansavik.android.core.models.notes.MentionUsersListResponse
import `in`.lansavik.android.core.models.notes.NotesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NotesApiService {

    @GET("/v1/notes/users")
    suspend fun getUsers(@Query("vo_id") voId: String): Response<MentionUsersListResponse>

    @GET
    @Headers("Cache-Control: no-cache")
    suspend fun getNotes(@Url url: String): Response<NotesResponse>

    @POST("v1/notes/create")
    suspend fun createNote(@Body request: CreateNoteRequest): Response<CreateNoteResponse>

}

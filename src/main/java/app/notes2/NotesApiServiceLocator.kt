/*
 * Hands out the notes API service by delegating every call to RetrofitClient.
 */
package app.notes2

import app.network.RetrofitClient
import `in`.lansavik.android.features.notes.service.NotesApiService

object NotesApiServiceLocator {
    fun getNotesApiService(): NotesApiService {
        return RetrofitClient.getNotesApi()
    }
}

/*
 * Keeps the notes screen state for one lead code: paged notes fetched through MentionNotesService,
 * the mention user list, and the result of creating a note. fetchAllNotes turns service results
 * into a map of notes keyed by id, a page state exposed as both StateFlow and LiveData, and the
 * next-page cursor. A first fetch with a null cursor should come before load-more calls, since
 * only non-load-more fetches store the cursor. A successful submitNote starts a fresh first-page
 * fetch.
 */
package `in`.lansavik.android.features.notes.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import `in`.lansavik.android.core.models.notes.CreateNoteRequest
import `in`.lansavik.android.core.models.notes.CreateNoteResponse
import `in`.lansavik.android.core.models.notes.InputNoteRequest
import `in`.lansavik.android.core.models.notes.MentionUserInfo
import `in`.lansavik.android.core.models.notes.MentionUsersListResponse
import `in`.lansavik.android.core.models.notes.Note
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.notes.model.NotesState
import app.result.Result2
import notes.MentionNotesService

class NotesViewModel(
    private val useCases: MentionNotesService,
    private val dispatcher: CoroutineDispatcher,
    private val leadCode: String,
    private val item: String?
) : ViewModel() {

    companion object {
        /**
         * Ignores modelClass and always builds through create. Callers must ask for
         * NotesViewModel, or the unchecked cast fails at use.
         */
        fun provideViewModel(
            factory: ViewModelFactory,
            leadCode: String,
            item: String?
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return factory.create(leadCode, item) as T
                }
            }
        }

    }

    /**
     * Builds a NotesViewModel for a lead code and optional item; provideViewModel adapts it to
     * ViewModelProvider.Factory.
     */
    interface ViewModelFactory {
        fun create(leadCode: String, item: String?): NotesViewModel
    }

    /**
     * Starts as Loading and is overwritten by every emission collected in prepareUserList.
     */
    private var mentionUsersState =
        MutableStateFlow<Result2<MentionUsersListResponse>>(Result2.Loading)
    val mentionUsersFlow = mentionUsersState.asStateFlow()

    /**
     * Starts as Empty; submitNote replaces it with each result from the service.
     */
    private var createNoteState =
        MutableStateFlow<Result2<CreateNoteResponse>>(Result2.Empty)
    val createNoteFlow = createNoteState.asStateFlow()

    /**
     * Keyed by note id, so one id maps to one note even if several pages return it.
     */
    private val notesState =
        MutableStateFlow<MutableMap<String, Note>>(mutableMapOf())
    val notesFlow: StateFlow<Map<String, Note>> = notesState

    private val cursorState: MutableStateFlow<String?> =
        MutableStateFlow(null)
    /**
     * Next-page cursor, null until a non-load-more fetch stores one.
     */
    val cursorFlow: StateFlow<String?> = cursorState


    private val pageState =
        MutableStateFlow<NotesState>(NotesState.Empty)


    val pageFlow = pageState.asStateFlow()

    /**
     * Same page state as pageFlow, for observers that use LiveData.
     */
    val pageLiveData: LiveData<NotesState> =
        this.pageState.asLiveData()

    /**
     * Fetch notes data
     * @param cursor
     * @param isLoadMore is for invoking load more method
     *
     */
    fun fetchAllNotes(cursor: String? = null, isLoadMore: Boolean = false, entityId: String? = null) {
        viewModelScope.launch(dispatcher) {
            // A null cursor marks a first-page load, so the cached notes are emptied before
            // results arrive.
            if (cursor == null) {
                notesState.value.clear()
            }
            useCases.getNotes(leadCode, cursor, entityId).collect { result ->
                when (result) {
                    is Result2.Failed -> {
                        pageState.value = (NotesState.Error(result.message))
                    }
                    is Result2.Loading -> {
                        // Service Loading is shown as an Empty page.
                        pageState.value = (NotesState.Empty)
                    }
                    is Result2.Empty -> {
                        Log.i("NotesViewModel", notesFlow.value.toString())
                    }
                    is Result2.Success -> {
                        result.data?.let { data ->
                            if (data.result.isNotEmpty()) {
                                val existingResponse =
                                    if (isLoadMore) {
                                        // On load more, the first returned note is left out before
                                        // merging.
                                        data.result.drop(1)
                                    } else {
                                        data.result
                                    }
                                val newData =
                                    existingResponse.associateBy { it.id }
                                        .toMutableMap()
                                // With a cursor, the page merges into the current notes and a note
                                // whose id is already present replaces the old one: ids {1,2} plus
                                // {2,3} give {1,2,3}, with note 2 taken from the new page; without
                                // a cursor, the page alone becomes the map.
                                val newState =
                                    (if (cursor != null) notesFlow.value + newData
                                    else newData).toMutableMap()
                                notesState.value = newState
                                /** Notify that new page was loaded */
                                pageState.value =
                                    (NotesState.Success(newState, data.result.size))
                            } else {
                                // An empty page sets Loading and leaves notes untouched.
                                pageState.value = (NotesState.Loading)
                            }
                            // Runs for empty and non-empty pages, but load-more calls never move
                            // the cursor.
                            if (!isLoadMore) cursorState.value = (data.pagination?.next?.cursor)
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes straight through to the service; no state is touched.
     */
    fun filterMentionUsers(text: String?, list: List<MentionUserInfo>?) =
        useCases.filterMentionUsers(text, list)

    fun prepareUserList() {
        viewModelScope.launch(dispatcher) {
            useCases.getMentionUsersList(leadCode).collect { mentionUsersState.value = it }
        }
    }

    fun submitNote(inputNoteRequest: InputNoteRequest, visibility: Note.Visibility) {
        // leadCode and item, as parentKey, go into the request along with the inputs and
        // visibility.
        val createNoteRequest = CreateNoteRequest(
            leadCode, parentKey = item, inputs = inputNoteRequest, visibility = visibility
        )
        viewModelScope.launch(dispatcher) {
            useCases.createNote(createNoteRequest).collect { result ->
                createNoteState.value = result
                // Apart from logging, only Success acts: it refetches the first page with item as
                // entityId, which clears and rebuilds the notes map.
                when (result) {
                    is Result2.Failed -> {
                        Log.i("NotesViewModel", "Failed ${result.message}")
                    }
                    Result2.Loading -> {
                        Log.i("NotesViewModel", "Loading")
                    }
                    Result2.Empty -> {
                        Log.i("NotesViewModel", "Start")
                    }
                    is Result2.Success -> {
                        // Reload the notes once the new note is created
                        fetchAllNotes(null, false, item)
                    }
                }
            }
        }
    }
}

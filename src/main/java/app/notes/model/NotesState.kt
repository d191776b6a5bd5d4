/*
 * A closed set of notes states; Success holds notes keyed by string and a count that defaults to
 * zero.
 */
package app.notes.model

import `in`.lansavik.android.core.models.notes.Note

sealed class NotesState {
    data object Loading : NotesState()

    data class Success(
        val notes: Map<String, Note>,
        val count: Int = 0,
    ) : NotesState()

    data class Error(
        val message: String,
    ) : NotesState()

    data object Empty : NotesState()
}

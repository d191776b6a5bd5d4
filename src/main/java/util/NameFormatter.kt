package util

import `in`.lansavik.android.core.models.notes.Note

/**
 * Helpers for how a note and its author are shown.
 */
object NameFormatter {

    /** True when everyone who can see the lead can see the note. */
    fun isPublic(note: Note): Boolean = note.visibility == Note.Visibility.public_
}

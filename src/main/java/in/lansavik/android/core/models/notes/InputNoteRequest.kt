/*
 * Pairs the note text with the list of users mentioned in it.
 */
package `in`.lansavik.android.core.models.notes

data class InputNoteRequest(
    val note: String,
    val mention: List<MentionUserInfo>,
)

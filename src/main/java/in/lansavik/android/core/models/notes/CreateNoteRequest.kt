/*
 * Request for creating a note; only voId is required, the rest default to source "app", no parent,
 * no inputs and public visibility.
 */
package `in`.lansavik.android.core.models.notes

data class CreateNoteRequest(
    val voId: String,
    val source: String = "app",
    val parentKey: String? = null,
    val inputs: InputNoteRequest? = null,
    val visibility: Note.Visibility = Note.Visibility.public_,
)

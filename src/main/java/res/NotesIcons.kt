package res

import com.getvymo.android.R

/**
 * Icons of the note editor's action bar.
 */
object NotesIcons {
    val mention = R.drawable.ic_notes_mention
    val mentionDisabled = R.drawable.ic_notes_mention_disabled
    val formatting = R.drawable.ic_notes_formatting
    val privacyUnselected = R.drawable.ic_notes_privacy_unselected
    val privacySelected = R.drawable.ic_notes_privacy_selected
    val privacyDisabled = R.drawable.ic_notes_privacy_disabled
}

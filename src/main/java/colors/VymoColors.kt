package colors

import com.getvymo.android.R

/**
 * Colour resources of the note editor.
 */
object VymoColors {
    val screenBackground = R.color.notes_background
    val editorBackground = R.color.notes_editor_background
    val editorBorder = R.color.notes_popup_border
    val hintText = R.color.notes_grey_30
}

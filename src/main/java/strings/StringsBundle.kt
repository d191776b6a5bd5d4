package strings

import app.dialog.confirm.ConfirmationDialogConfig
import com.getvymo.android.R
import `in`.lansavik.android.base.util.StringUtils

/**
 * Texts of the app's prompts, read from the string resources when asked for.
 */
object StringsBundle {

    /** Asks whether to leave a screen and lose what was typed. */
    @JvmStatic
    fun unsavedChangesDialog(): ConfirmationDialogConfig = ConfirmationDialogConfig(
        StringUtils.getString(R.string.notes_unsaved_changes_title),
        StringUtils.getString(R.string.notes_unsaved_changes_message),
        StringUtils.getString(R.string.notes_unsaved_changes_discard),
        StringUtils.getString(R.string.notes_unsaved_changes_keep)
    )
}

package resources

// Resource ids of the notes screens.

val Grey10 = R.color.notes_grey_10
val Grey30 = R.color.notes_grey_30
val NoteDateColor = R.color.notes_date
val RepliesLinkColor = R.color.notes_replies_link
val Teal30 = R.color.notes_teal_30
val EmptyNotesTextColor = R.color.notes_empty_text

val icPublic = R.drawable.ic_notes_public
val icReply = R.drawable.ic_notes_reply
val icNoNotes = R.drawable.ic_notes_no_notes

val mediumMedium = R.style.notes_medium_medium
val mediumRegular = R.style.notes_medium_regular

object StringIds {
    val notesTitle = R.string.notes_title
    val threadTitle = R.string.notes_thread_title
    val editorHint = R.string.notes_editor_hint
    val loading = R.string.loading
}

object Colors {
    val notesBackground = R.color.notes_background
    val divider = R.color.notes_divider
}

object TextColors {
    val childCount = R.color.notes_child_count
}

object Fonts {
    val childCount = R.string.font_regular
}

object Plurals {
    val childNotes = R.plurals.notes_child_notes
}

object ColorIds {
    val COLOR_PRIMARY = R.color.colorPrimary
}

/*
 * A mutable holder for the mention popup flag, the cursor position and an optional query.
 */
package app.notes.model

data class MentionInfo(
    var isMentionPopup: Boolean,
    var cursor: Int,
    var query: String? = null,
)

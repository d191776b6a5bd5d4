/*
 * Wraps a FormattingType and exposes it again through formattingType.
 */
package app.notes.model

import `in`.lansavik.android.features.notes.model.FormattingType

data class FormattingActionItem(
    val type: FormattingType,
) {
    val formattingType: FormattingType
        get() = type
}

/*
 * Draws a row of formatting icons for a rich text editor and applies the chosen formatting to a
 * shared RichTextState. FormattingActionBar makes one FormattingActionButton per action. Each
 * button asks formattingIconRes for its drawable from the style at the cursor. On click, a button
 * either reports a close request through onValueChange or hands its type to toggleFormatting. For
 * bold, italic, underline and strike, the same check picks the selected icon and decides whether a
 * click removes or adds the style.
 */
package `in`.lansavik.android.features.notes.ui.component.editor

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.mohamedrejeb.richeditor.model.RichTextState

import app.notes.model.FormattingActionItem

import `in`.lansavik.android.features.notes.model.FormattingType

import resources.R

@Composable
fun FormattingActionBar(
    actions: List<FormattingActionItem>,
    state: RichTextState,
    onValueChange: (Boolean) -> Unit = {}
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Buttons appear in list order. A type listed twice gets two buttons.
        actions.forEach { action ->
            FormattingActionButton(action.formattingType, state, onValueChange)
        }
    }
}

@Composable
fun FormattingActionButton(
    formattingType: FormattingType, state: RichTextState, onValueChange: (Boolean) -> Unit = {}
) {
    // The icon is worked out again on every composition, so it shows the state as of that pass.
    val icon = formattingIconRes(formattingType, state)
    Image(
        painter = painterResource(icon),
        contentDescription = icon.toString(),
        modifier = Modifier
            .size(24.dp)
            .clickable {
                // CLOSE never changes the text. It only calls onValueChange with true, and the
                // default callback does nothing.
                if (formattingType == FormattingType.CLOSE) {
                    onValueChange.invoke(true)
                } else{
                    toggleFormatting(formattingType, state)
                }
            }
    )
}

// Removes the style when it is already active at the cursor, otherwise adds it.
private fun toggleFormatting(formattingType: FormattingType, state: RichTextState) {
    when (formattingType) {
        FormattingType.BOLD -> {
            // The style is read at click time, so the toggle direction matches what the icon
            // showed when the state has not changed since.
            val style = state.currentSpanStyle
            val isBold = FontWeight.Bold == style.fontWeight
            if (isBold) {
                state.removeSpanStyle(SpanStyle(fontWeight = FontWeight.Bold))
            } else {
                // Adding with copy keeps the other attributes at the cursor. For example, an
                // italic cursor gets a span that is bold and italic. Removal passes only the bold
                // weight.
                state.addSpanStyle(style.copy(fontWeight = FontWeight.Bold))
            }
        }

        FormattingType.ITALIC -> {
            val style = state.currentSpanStyle
            val isItalic = style.fontStyle == FontStyle.Italic
            if (isItalic) {
                state.removeSpanStyle(SpanStyle(fontStyle = FontStyle.Italic))
            } else {
                state.addSpanStyle(style.copy(fontStyle = FontStyle.Italic))
            }
        }

        FormattingType.UNDERLINE -> {
            val style = state.currentSpanStyle
            // A null decoration counts as not underlined. Using contains lets a combined
            // decoration still match.
            val isUnderline = style.textDecoration?.contains(TextDecoration.Underline) ?: false
            if (isUnderline) {
                state.removeSpanStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline)
                )
            } else {
                state.addSpanStyle(style.copy(textDecoration = TextDecoration.Underline))
            }
        }

        FormattingType.STRIKE -> {
            val style = state.currentSpanStyle
            val isStrike = style.textDecoration?.contains(TextDecoration.LineThrough) ?: false
            if (isStrike) {
                state.removeSpanStyle(
                    SpanStyle(textDecoration = TextDecoration.LineThrough)
                )
            } else {
                state.addSpanStyle(style.copy(textDecoration = TextDecoration.LineThrough))
            }
        }

        // Lists toggle through the state's own list calls, not through span styles.
        FormattingType.BULLETINS -> state.toggleUnorderedList()
        FormattingType.NUMBERS -> state.toggleOrderedList()
        // The button handles CLOSE before toggleFormatting is called, so reaching here changes
        // nothing.
        FormattingType.CLOSE -> {}
    }
}

fun formattingIconRes(
    formattingType: FormattingType, richTextState: RichTextState
): Int {
    // CLOSE returns before any state is read, so its icon never changes.
    if (formattingType == FormattingType.CLOSE) {
        return R.drawable.close
    }

    // All four flags are computed up front, though each branch uses at most one.
    val style = richTextState.currentSpanStyle
    val isBold = FontWeight.Bold == style.fontWeight
    val isItalic = style.fontStyle == FontStyle.Italic
    val isUnderline = style.textDecoration?.contains(TextDecoration.Underline) ?: false
    val isStrike = style.textDecoration?.contains(TextDecoration.LineThrough) ?: false

    return when (formattingType) {
        FormattingType.BOLD -> if (isBold) R.drawable.bold_selected else R.drawable.bold
        FormattingType.ITALIC -> if (isItalic) R.drawable.italic_selected else R.drawable.italic
        FormattingType.UNDERLINE -> if (isUnderline) R.drawable.underline_selected else R.drawable.underline
        FormattingType.STRIKE -> if (isStrike) R.drawable.strike_selected else R.drawable.strike
        // List icons follow the state's list flags, not the span style.
        FormattingType.BULLETINS -> if (richTextState.isUnorderedList) R.drawable.bullets_selected else R.drawable.bullets
        FormattingType.NUMBERS -> if (richTextState.isOrderedList) R.drawable.numbers_selected else R.drawable.numbers
        // This branch can't be reached after the early return, but it keeps the when expression
        // exhaustive.
        FormattingType.CLOSE -> R.drawable.close
    }
}

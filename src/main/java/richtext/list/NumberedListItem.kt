/*
 * Numbered list item whose prefix is its index followed by a period and a space, styled with
 * spanStyle. The setters on index, spanStyle and indent rebuild richText or paragraphStyle, so the
 * derived values stay in step with them.
 */
package richtext.list

import com.mohamedrejeb.richeditor.model.a_2
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle

class NumberedListItem(
    index: Int,
    spanStyle: SpanStyle = SpanStyle(),
    indent: TextUnit = 0.sp
): ListItem {

    private fun createParagraphStyle(): ParagraphStyle {

        // Indent pulls back only the first line: with indent 10sp the first line starts at 28sp
        // while wrapped lines stay at 38sp.
        return ParagraphStyle(
            textIndent = TextIndent(
                firstLine = (38.sp.value - indent.value).sp,
                restLine = 38.sp
            )
        )
    }

    private fun createRichText(): a_2 {
        return a_2(
            prefix = "${index}. ",
            prefixSpanStyle = spanStyle,
            children = app.richtext2.RichParagraph(
                listItem = this
            )
        )
    }

    /**
     * Only the prefix depends on index, so the paragraph style is not rebuilt here.
     */
    var index: Int = index
        set(ind: Int) {
            field = ind
            richText = createRichText()
        }

    var spanStyle: SpanStyle = spanStyle
        set(spanStyle: SpanStyle) {
            field = spanStyle
            richText = createRichText()
            paragraphStyle = createParagraphStyle()
        }

    var indent: TextUnit = indent
        set(indent: TextUnit) {
            field = indent
            paragraphStyle = createParagraphStyle()
        }

    /**
     * Declared after index, spanStyle and indent so their initial values are already set when
     * these builders run.
     */
    override var richText: a_2 = createRichText()
    override var paragraphStyle: ParagraphStyle = createParagraphStyle()

    override fun copy(): ListItem {
        // Continues the numbering: index 3 yields an item with index 4 and the same style and
        // indent.
        return NumberedListItem(
            index = index + 1,
            spanStyle = spanStyle,
            indent = indent
        )
    }
}

/*
 * List item drawn with a bullet prefix and a 38sp indent on both the first and the wrapped lines,
 * so they align. Its rich-text node holds a RichParagraph that refers back to this item, and copy
 * returns a fresh bullet.
 */
package richtext.list

import com.mohamedrejeb.richeditor.model.a_2
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.ParagraphStyle

class BulletListItem: ListItem {

    private fun createParagraphStyle(): ParagraphStyle {

        return ParagraphStyle(
            textIndent = TextIndent(
                firstLine = 38.sp,
                restLine = 38.sp
            )
        )
    }


    override val richText: a_2 = a_2(
        children = app.richtext2.RichParagraph(
            listItem = this
        ),
        prefix = "• "
    )

    override val paragraphStyle: ParagraphStyle = createParagraphStyle()

    override fun copy(): ListItem {
        return BulletListItem()
    }
}

/*
 * List item with no prefix and a default paragraph style; copy returns a new plain item.
 */
package richtext.list

import com.mohamedrejeb.richeditor.model.a_2
import androidx.compose.ui.text.ParagraphStyle

class PlainListItem: ListItem {

    override val richText: a_2 = a_2(
        children = app.richtext2.RichParagraph(
            listItem = this
        )
    )
    override val paragraphStyle: ParagraphStyle = ParagraphStyle()

    override fun copy(): ListItem {
        return PlainListItem()
    }
}

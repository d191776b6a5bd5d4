/*
 * Contract for list items: each exposes a rich-text node, a paragraph style, and a copy used for a
 * following item.
 */
package richtext.list

import com.mohamedrejeb.richeditor.model.a_2
import androidx.compose.ui.text.ParagraphStyle

interface ListItem {

    companion object ListItemHelper {

        fun ListItem.getText(): String {
            return this.richText.n()
        }
    }

    val richText: a_2
    val paragraphStyle: ParagraphStyle

    fun copy(): ListItem
}

/*
 * Appends a depth-first text dump of a RichSpan tree, one line per span, adding one dash of indent
 * per level.
 */
package app.richtext

import com.mohamedrejeb.richeditor.model.RichSpan

fun appendSpanTree(stringBuilder: StringBuilder, index: Int, richSpan: RichSpan, startText: String) {
    val currentLog = "${startText}Text $index `${richSpan}`: ${richSpan.children.size} children"
    stringBuilder.append(currentLog)
    stringBuilder.append('\n')

    richSpan.children.forEachIndexed { index, child ->
        appendSpanTree(stringBuilder, index, child, "$startText-")
    }
}

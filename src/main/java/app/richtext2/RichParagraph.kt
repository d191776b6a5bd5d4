package app.richtext2

import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextRange
import app.richtext.appendSpanTree
import com.mohamedrejeb.richeditor.model.RichSpan
import richtext.list.ListItem
import richtext.list.PlainListItem

/**
 * A paragraph node whose offsets count the list-item prefix text from type first, then the span
 * children in order.
 */
class RichParagraph(
    private val depth: Int = 0,
    /**
     * The children of the current node.
     */
    val children: MutableList<RichSpan> = mutableListOf(),
    /**
     * The paragraph style for this node.
     */
    var paragraphStyle: ParagraphStyle = defaultStyle,
    /**
     * The type of list item this paragraph is.
     */
    var type: ListItem = PlainListItem()
) {

    /**
     * Gets the first child (searching depth-first) that has text in it.
     * If no child has text, only the first child is kept, emptied of its children and returned.
     * If there are no children, returns null.
     */
    fun placeCursor(startAtChild: Int = -1): RichSpan? {
        children.forEach {
            if (it.text.isNotEmpty()) {
                // With the default -1 ranges are left untouched; otherwise the found span starts
                // at startAtChild, e.g. 5 with "abc" gives 5..8.
                if (startAtChild != -1) it.textRange =
                    TextRange(startAtChild, startAtChild + it.text.length)
                return it
            }
            val bestOfChild = it.c(startAtChild)
            if (bestOfChild != null) return bestOfChild
        }
        // At this point, no child has text. We keep and return only the first child.
        val node = children.firstOrNull()
        // Every child has empty text here, so all but the first are dropped; with no children the
        // list simply stays empty.
        children.clear()
        node?.let {
            it.children.clear()
            if (startAtChild != -1) it.textRange = TextRange(startAtChild, startAtChild + it.text.length)
            children.add(it)
        }
        return node
    }

    /**
     * Searches the tree for a certain offset.
     * If the offset is reached, returns the offset & the child at that location.
     * If the offset is NOT reached, returns the offset after this paragraph & null.
     */
    fun splitAt(
        index: Int,
        offset: Int,
        startOffset: Int = 0,
        strippingStyles: Boolean = false
    ): Pair<Int, RichSpan?> {
        var currentOffset = startOffset

        // Every paragraph but the first starts after a line break, so we skip it.
        if (index > 0) currentOffset++

        type.richText.t(this)

        // The prefix covers the range after the line break, e.g. index 1, startOffset 10 and
        // prefix "1. " give 11..14, and children start at 14.
        type.richText.textRange = TextRange(currentOffset, currentOffset + ListItem.getText(type).length)

        currentOffset += ListItem.getText(type).length

        // Guarantees at least one span so the cursor has somewhere to land, even in an empty
        // paragraph; this mutates the tree.
        if (children.isEmpty()) {
            children.add(
                RichSpan(
                    paragraph = this,
                    textRange = TextRange(currentOffset)
                )
            )
        }

        // We already went past the offset, so we return the currentOffset and the first child with text.
        if (currentOffset > offset) {
            // The offset falls inside the prefix; an offset equal to the prefix end is searched in
            // the children instead.
            return currentOffset to placeCursor(currentOffset)
        }

        children.forEach {
            val (newOffset, child) = it.j(
                offset,
                currentOffset,
                strippingStyles
            )
            // Found it, so we return the new offset and the child at that offset.
            if (child != null)
                // The first child that reaches the offset wins, and later children are not
                // visited.
                return newOffset to child
            // Keep searching!
            currentOffset = newOffset
        }
        // Offset after the last child, where counting continues for the next paragraph.
        return currentOffset to null
    }

    /**
     * Collects the [RichSpan]s that the children return for [targetResourceId].
     */
    fun collectSpans(index: Int, targetResourceId: Long, startOffset: Int): Pair<Int, List<RichSpan>> {
        var currentOffset: Int = startOffset
        // Every paragraph but the first starts after a line break
        if (index > 0) currentOffset += 1

        type.richText.t(this)

        // Same prefix range and offset rule as splitAt.
        type.richText.textRange = TextRange(currentOffset, currentOffset + ListItem.getText(type).length)

        currentOffset += ListItem.getText(type).length

        // no children -> make an empty one
        if (children.isEmpty()) {
            children.add(
                RichSpan(
                    paragraph = this,
                    textRange = TextRange(currentOffset)
                )
            )
        }

        val spanAcc = mutableListOf<RichSpan>()
        children.forEach {
            val (offsetAfterChildren, foundSpans) = it.k(targetResourceId, currentOffset)
            // Spans from all children are kept in child order, and each child is measured from
            // where the previous one ended.
            spanAcc.addAll(foundSpans)
            currentOffset = offsetAfterChildren
        }
        return currentOffset to spanAcc
    }

    // if ignoreItself is false, then the start text of the current paragraph has to be selectable too.
    // the children are always checked.
    fun isSelectable(ignoreItself: Boolean = true): Boolean {
        if (!ignoreItself && !type.richText.q()) return false
        // No children counts as selectable, after any prefix check.
        if (children.isEmpty()) return true
        children.forEach { if (!it.q()) return false }
        return true
    }

    // returns the remaining tree, or null if no children remain.
    fun trimRange(
        targetResourceId: Long,
        startOffset: Int,
    ): RichParagraph? {
        var currentOffset: Int = startOffset

        // to try and not mess with the iterator we will remember what indices we need to remove
        val childrenToRemove = mutableListOf<Int>()

        children.forEachIndexed() { index, child ->
            val (offsetAfterChildren, result) = child.s(targetResourceId, currentOffset)
            // Setting an element keeps the list size unchanged; removals wait until iteration
            // ends.
            if (result != null) children[index] = result
            else childrenToRemove.add(index)
            currentOffset = offsetAfterChildren
        }

        // remove all removable children, from last to first (so as to not mess up the indices)
        childrenToRemove.reversed().forEach { children.removeAt(it) }

        // Null when every child was removed, otherwise this same instance, mutated.
        return if (children.isEmpty()) null
        else this
    }

    /**
     * This paragraph's own children list is left unchanged.
     */
    fun adoptChildren(newParagraph: RichParagraph) {
        children.forEach{it.let{child ->
            child.t(newParagraph)
            child.z(newParagraph)
        }}
    }

    companion object {
        val defaultStyle = ParagraphStyle()
    }

    override fun toString(): String {
        return buildString {
            appendLine(" - Start Text: ${type.richText}")
            children.forEachIndexed { i, it ->
                appendSpanTree(i, it, " -")
            }
        }
    }
}

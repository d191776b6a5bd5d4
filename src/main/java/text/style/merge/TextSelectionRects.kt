package text.style.merge

import androidx.compose.ui.text.style.ResolvedTextDirection
import kotlin.math.max
import kotlin.math.min
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * The bounding rects of the given text range, one for each line it covers.
 *
 * If [singleLineBox] is set and the range spans several lines, starting at the start of its
 * first line and ending at the end of its last one, a single rect as wide as the layout is
 * returned.
 *
 * @param start the start offset of the range.
 * @param end the end offset of the range.
 *
 * @return the bounding rectangles of the given text range.
 */
internal fun TextLayoutResult.getSelectionRects(start: Int, end: Int, singleLineBox: Boolean): List<Rect> {
    if (multiParagraph.lineCount == 0) {
        return emptyList()
    }

    // Offset at the end of the last line that holds any text.
    var lineIndex = multiParagraph.lineCount - 1
    // The walk goes up from the last line until a line's right-top corner maps to a nonzero
    // offset. If every line maps to 0, lastOffset stays 0.
    var lastOffset = 0
    while (lastOffset == 0 && lineIndex >= 0) {
        val position = Offset(multiParagraph.getLineRight(lineIndex), multiParagraph.getLineTop(lineIndex))
        lastOffset = multiParagraph.getOffsetForPosition(position)
        lineIndex--
    }

    // A start at or past lastOffset gives no rects. When lastOffset is 0, this is every range.
    if (start >= lastOffset) {
        return listOf()
    }

    if (start == end) {
        return listOf()
    }

    if (start < 0 || end < 0 || end > layoutInput.text.length) {
        return emptyList()
    }

    val textStart = min(start, end)
    // The end is clamped to lastOffset. For example, start 2 and end 50 with lastOffset 40 cover
    // 2..40.
    val textEnd = min(max(textStart, end), lastOffset)
    val startLine = getLineForOffset(min(textStart, textEnd))
    val endLine = getLineForOffset(max(textStart, textEnd))

    // selection covering whole lines is drawn as one box
    if (singleLineBox && startLine != endLine && getLineStart(startLine) == textStart &&
        multiParagraph.getLineEnd(endLine, true) == textEnd
    ) {
        val top = getLineTop(startLine)
        val bottom = getLineBottom(endLine)
        val width = size.width.toFloat()

        return listOf(Rect(0.0f, top, width, bottom))
    }

    // The paragraph direction at the start offset decides the primary direction for both end
    // positions.
    val leftInLtr = multiParagraph.getParagraphDirection(textStart) == ResolvedTextDirection.Ltr
    val rects = ArrayList<Rect>(endLine - startLine + 1)
    for (lineIndex in startLine..endLine) {
        val left =
            if (lineIndex == startLine) {
                getHorizontalPosition(
                    textStart,
                    usePrimaryDirection = leftInLtr
                )
            } else {
                // Middle lines span their full left-to-right extent. Only the first and last lines
                // are cut at the offsets.
                getLineLeft(lineIndex)
            }

        val right =
            if (lineIndex == endLine) {
                getHorizontalPosition(
                    textEnd,
                    usePrimaryDirection = leftInLtr
                )
            } else {
                getLineRight(lineIndex)
            }

        val top = getLineTop(lineIndex)
        val bottom = getLineBottom(lineIndex)

        rects.add(Rect(left, top, right, bottom))
    }

    return rects
}

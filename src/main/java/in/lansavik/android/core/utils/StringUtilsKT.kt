/*
 * Splits text into trimmed chunks of about segmentLength characters. Each chunk is stretched to
 * the next delimiter so words stay whole. A recursive helper appends to a shared list and skips
 * runs of delimiters between chunks.
 */
package `in`.lansavik.android.core.utils

object StringUtilsKT {

    fun divideStringByChar(
        input: String,
        segmentLength: Int = 12,
        delimiter: Char = ' '
    ): List<String> {
        val divided = ArrayList<String>()
        var start = 0
        // Example with segmentLength 5 on "hello world foo": the first end 5 hits the space,
        // giving "hello"; from 6, the space at 11 gives "world"; from 12, the end passes the
        // length, giving "foo".
        splitStringRecursive(segmentLength, input, delimiter, divided, start)
        if (divided.isEmpty()) {
            divided.add(input)
        }
        return divided
    }

    private fun splitStringRecursive(
        segmentLength: Int,
        text: String,
        delimiter: Char,
        divided: ArrayList<String>,
        startIndex: Int
    ): Int {
        var segmentStart = startIndex
        var endIndex = segmentStart + segmentLength
        if (endIndex < text.length) {
            // Find the next occurrence of the delimiter at or after the segment end
            val nextDelimiterIndex = text.indexOf(delimiter, endIndex)
            // With no delimiter at or after the target end, the chunk is cut at exactly
            // segmentLength characters, even mid-word.
            if (nextDelimiterIndex != -1 && nextDelimiterIndex >= segmentStart) {
                endIndex = nextDelimiterIndex + 1
            }
        } else {
            endIndex = text.length
        }
        // The chunk includes the delimiter it ends on, which trim removes when that delimiter is
        // whitespace.
        val segment = text.substring(segmentStart, endIndex).trim()
        divided.add(segment)

        // Skip any leading delimiters for the next iteration
        while (endIndex < text.length && text[endIndex] == delimiter) {
            endIndex++
        }

        // Recursively process the remaining string
        if (endIndex < text.length) {
            segmentStart = endIndex
            return splitStringRecursive(segmentLength, text, delimiter, divided, segmentStart)
        }

        return endIndex
    }

}

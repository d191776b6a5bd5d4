/*
 * Splits a string into trimmed chunks of about a given length, stretching each chunk to the next
 * delimiter so words stay whole. The public function starts a recursive walk that appends chunks
 * to a shared list.
 */
package `in`.lansavik.android.base.util

object StringUtilsKT {
    fun divideStringByChar(input: String, size: Int = 12, delimit: Char = ' '): List<String> {
        val result: ArrayList<String> = arrayListOf()
        splitStringRecursive(size, input, delimit, result, 0)
        if (result.isEmpty()) {
            result.add(input)
        }
        return result
    }

    private fun splitStringRecursive(
        size: Int,
        str: String,
        delimit: Char,
        result: ArrayList<String>,
        start: Int
    ): Int {
        var endIndex = start + size;
        if (endIndex < str.length) {
            // For "hello world foo" and size 5, the cut moves from index 5 to 6, giving "hello".
            // With no later delimiter, the chunk is cut at exactly size characters.
            val endDelimitIndex = str.indexOf(delimit, endIndex);
            if (endDelimitIndex != -1 && endDelimitIndex >= start) {
                endIndex = endDelimitIndex + 1
            }
        } else {
            endIndex = str.length
        }
        val substring = str.substring(start, endIndex)
        result.add(substring.trim())
        // Skips runs of delimiters so the next chunk starts on a real character.
        while (endIndex < str.length) {
            if (str[endIndex] == delimit) {
                endIndex++
            } else {
                break
            }
        }
        if (endIndex < str.length) {
            return splitStringRecursive(size, str, delimit, result, endIndex)
        }
        return endIndex
    }
}

/*
 * Base for translators that rewrite a string piece by piece. Subclasses implement the per-position
 * translate, and translate(input) walks the string, letting the subclass consume chars or copying
 * them unchanged.
 */
package text.translate

abstract class CharSequenceTranslator {

    /**
     * Translates the text of [input] at [index] into [stringBuilder] and returns the number
     * of chars consumed, or 0 if nothing was translated.
     */
    abstract fun translate(input: String, index: Int, stringBuilder: StringBuilder): Int

    private fun translateInto(s: String, builder: StringBuilder) {
        val length = s.length
        var pos = 0
        // When nothing is consumed the char is copied; a high surrogate followed by a low one is
        // copied as a pair, so a supplementary character is never split across two translate
        // calls.
        while (pos < length) {
            val consumed = translate(s, pos, builder)
            if (consumed == 0) {
                val char = s[pos]
                builder.append(char)
                pos++
                if (char.isHighSurrogate() && pos < length) {
                    val next = s[pos]
                    if (next.isLowSurrogate()) {
                        builder.append(next)
                        pos++
                    }
                }
                continue
            }
            (0 until consumed).forEach { _ ->
                pos++
            }
        }
    }

    fun translate(input: String): String {
        val stringBuilder = StringBuilder(2 * input.length)
        translateInto(input, stringBuilder)
        return stringBuilder.toString()
    }
}

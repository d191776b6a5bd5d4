package escape

import text.translate.CharSequenceTranslator

/**
 * Translator that handles one character at a time through [matches].
 */
abstract class CharEscaper : CharSequenceTranslator() {

    /**
     * Handles the given character, appending any replacement to [stringBuilder].
     * Returns true if the character was consumed.
     */
    abstract fun matches(codePoint: Int, stringBuilder: StringBuilder): Boolean

    /**
     * Reads one UTF-16 code unit, not a full code point, so a surrogate pair arrives here as two
     * calls.
     */
    override fun translate(
        input: String,
        index: Int,
        stringBuilder: StringBuilder
    ): Int {
        // Returns 1 when matches consumed the unit and 0 otherwise, so at most one unit is handled
        // per call.
        return if (matches(input[index].toInt(), stringBuilder)) 1 else 0
    }
}

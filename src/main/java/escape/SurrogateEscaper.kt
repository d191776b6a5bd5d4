package escape

/**
 * Consumes UTF-16 surrogate code units without writing any output.
 */
class SurrogateEscaper : CharEscaper() {

    override fun matches(codePoint: Int, stringBuilder: StringBuilder): Boolean {
        // Covers both high and low surrogates. Nothing is appended, so matched units are dropped
        // from the output.
        return codePoint >= 0xd800 && codePoint <= 0xdfff
    }
}

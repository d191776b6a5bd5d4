/*
 * Tries its translators in the order given and uses the first one that consumes chars at the
 * position, returning 0 when none does; if two translators match the same text, the earlier one
 * wins.
 */
package text.translate

class CompositeTranslator() : CharSequenceTranslator() {

    private val translatorList: MutableList<CharSequenceTranslator> = ArrayList()

    constructor(vararg translators: CharSequenceTranslator) : this() {
        translatorList.addAll(translators)
    }

    override fun translate(input: String, index: Int, stringBuilder: StringBuilder): Int =
        translatorList.firstNotNullOfOrNull { translator: CharSequenceTranslator ->
            translator.translate(input, index, stringBuilder).takeIf { it != 0 }
        } ?: 0
}

/*
 * Holds prebuilt translator chains and exposes escape and unescape functions over them. Each chain
 * is a CompositeTranslator, so within it the table lookup is tried before the numeric handlers.
 * The public functions route unescape through the HTML unescaper and escape through the XML
 * escaper.
 */
package text.translate

import com.mohamedrejeb.ksoup.entities.text.translate.NumericEntityDecoder
import escape.NumericEntityEscaper
import escape.SurrogateEscaper

object Entities {

    private val unescaper: CharSequenceTranslator
    private val lookupUnescaper: CharSequenceTranslator
    private val escaper: CharSequenceTranslator
    private val htmlUnescaper: CharSequenceTranslator
    private val xmlUnescaper: CharSequenceTranslator
    private val htmlStrictUnescaper: CharSequenceTranslator

    /**
     * The chains are built once, when the object is first used, and every later call reuses them.
     */
    init {
        val ISO8859_1_ESCAPE: List<Pair<String, String>> = listOf(
            "\u0000" to "",
            "\u000B" to "&#11;",
            "\u000C" to "&#12;",
            "\uFFFE" to "",
            "\uFFFF" to ""
        )

        unescaper = CompositeTranslator(
            LookupTranslator(EntityMaps.basicEscape()),
            LookupTranslator(ISO8859_1_ESCAPE),
            NumericEntityEscaper.between(0x1, 0x8),
            NumericEntityEscaper.between(0xE, 0x1F),
            NumericEntityEscaper.between(0x7F, 0x84),
            NumericEntityEscaper.between(0x86, 0x9F),
            SurrogateEscaper()
        )
        lookupUnescaper = CompositeTranslator(
            LookupTranslator(EntityMaps.basicUnescape())
        )
        // The ranges passed to NumericEntityEscaper.between leave out 0x9 to 0xD and 0x85, so
        // those chars are handled here only if the XML table lists them.
        escaper = CompositeTranslator(
            LookupTranslator(EntityMaps.xmlEscape()),
            NumericEntityEscaper.between(0x1, 0x8),
            NumericEntityEscaper.between(0xE, 0x1F),
            NumericEntityEscaper.between(0x7F, 0x84),
            NumericEntityEscaper.between(0x86, 0x9F)
        )
        // Named entities from the HTML table are matched first; anything left over that
        // NumericEntityDecoder recognises is then decoded numerically.
        htmlUnescaper = CompositeTranslator(
            LookupTranslator(EntityMaps.htmlUnescape()),
            NumericEntityDecoder()
        )
        xmlUnescaper = CompositeTranslator(
            LookupTranslator(EntityMaps.xmlUnescape()),
            NumericEntityDecoder()
        )
        htmlStrictUnescaper = CompositeTranslator(
            LookupTranslator(EntityMaps.htmlStrictUnescape()),
            NumericEntityDecoder()
        )
    }

    /**
     * Unescapes entities in [input]. Delegates to [unescapeHtml].
     */
    fun unescape(input: String): String {
        return unescapeHtml(input)
    }

    /**
     * Unescapes named and numeric entities in [input] using the HTML unescaper.
     */
    fun unescapeHtml(input: String): String {
        return htmlUnescaper.translate(input)
    }

    /**
     * Escapes [input]. Delegates to [escapeXml].
     */
    fun escape(input: String): String {
        return escapeXml(input)
    }

    /**
     * Escapes [input] for XML, writing control characters as numeric entities.
     */
    fun escapeXml(input: String): String {
        return escaper.translate(input)
    }
}

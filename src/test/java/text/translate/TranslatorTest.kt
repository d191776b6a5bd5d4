package text.translate

import org.junit.Assert.assertEquals
import org.junit.Test

class TranslatorTest {

    @Test
    fun longestKeyWinsAndOtherCharsAreCopied() {
        val translator = LookupTranslator(listOf("&" to "&amp;", "ab" to "1", "abc" to "2"))
        assertEquals("x&amp;2d1", translator.translate("x&abcdab"))
    }

    @Test
    fun firstTranslatorThatConsumesWins() {
        val composite = CompositeTranslator(
            LookupTranslator(listOf("<" to "&lt;")),
            LookupTranslator(listOf("<" to "LT", ">" to "&gt;"))
        )
        assertEquals("&lt;a&gt;", composite.translate("<a>"))
    }

    @Test
    fun surrogatePairIsCopiedWhole() {
        val translator = LookupTranslator(listOf("\uDE00" to "X"))
        assertEquals("\uD83D\uDE00", translator.translate("\uD83D\uDE00"))
    }
}

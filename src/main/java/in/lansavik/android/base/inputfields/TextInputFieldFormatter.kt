/*
 * Holds one locale's number formatters and separators in process-wide state and uses them to
 * reformat typed numbers with grouping separators, or to turn them back into plain dot-decimal
 * text. setLocale must run first: until then the formatters and separators are null, so
 * addSeparator returns an empty string, normalizeNumber returns its input unchanged and
 * countGroupingSeparators returns 0. Because the object is a singleton, a later setLocale call
 * changes the result for every caller.
 */
package `in`.lansavik.android.base.inputfields

import android.util.Log
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

object TextInputFieldFormatter {

    /**
     * Built with isDecimalSeparatorAlwaysShown, so a whole number still formats with a trailing
     * decimal separator, and addSeparator relies on that to restore typed fraction digits.
     */
    private var decimalFormatter: DecimalFormat? = null
    private var integerFormatter: NumberFormat? = null
    private var decimalSeparator: String? = null
    private var groupingSeparator: String? = null

    // In case of floating point also after "." if there are any numbers digit separator wont come after that.
    fun addSeparator(enteredText: String): String {
        // Stays empty if the matching formatter is null or parsing throws, so those cases return
        // an empty string.
        var formattedText = ""
        var modifiedEnteredText = enteredText
        if (groupingSeparator != null) {
            modifiedEnteredText = enteredText.replace(java.lang.String.format("[%s]", groupingSeparator).toRegex(), "")
        }
        try {
            if (modifiedEnteredText.contains(decimalSeparator.toString())) {
                if (decimalFormatter != null) {
                    formattedText = decimalFormatter!!.format(decimalFormatter!!.parse(modifiedEnteredText))
                }
            } else {
                if (integerFormatter != null) {
                    formattedText = integerFormatter!!.format(integerFormatter!!.parse(modifiedEnteredText))
                }
            }
        } catch (e: ParseException) {
            Log.e("TextInputFieldFormatter", "Parse Exception in addSeparator", e)
        }

        // Falls back to "." when no locale has been set.
        val decimalSeparator = CommonUtils.orValue(this.decimalSeparator, ".")
        // Example with US symbols: "1234.0" parses to 1234 and formats as "1,234.", so the typed
        // fraction "0" is appended, giving "1,234.0".
        if (formattedText.endsWith(decimalSeparator)) {
            val postDecimalString = modifiedEnteredText.substring(modifiedEnteredText.indexOf(decimalSeparator) + 1)
            formattedText += postDecimalString
        } else if (formattedText.contains(decimalSeparator)) {
            // Example: "1234.50" formats as "1,234.5"; the typed fraction "50" starts with "5" and
            // the rest "0" is all zeros, so the zero is appended, giving "1,234.50".
            val postDecimalString = modifiedEnteredText.substring(modifiedEnteredText.indexOf(decimalSeparator) + 1)
            val formattedFraction = formattedText.substring(formattedText.indexOf(decimalSeparator) + 1)
            if (postDecimalString.startsWith(formattedFraction) && postDecimalString.substring(formattedFraction.length).all { it == '0' }) {
                formattedText += postDecimalString.substring(formattedFraction.length)
            }
        }
        return formattedText
    }

    fun countGroupingSeparators(enteredText: String?): Int {
        val separator = groupingSeparator
        // Counts grouping separators in the raw text, or returns 0 when the text or the separator
        // is null.
        return if (enteredText != null && separator != null) StringUtils.countSubstring(enteredText, separator) else 0
    }

    /**
     * Example with German symbols: "1.234,5" loses its "." grouping marks, then "," becomes ".",
     * giving "1234.5".
     */
    fun normalizeNumber(text: String?): String {
        var normalizedText = ""
        if (text != null) {
            normalizedText = text
            if (groupingSeparator != null) {
                normalizedText = text.replace(java.lang.String.format("[%s]", groupingSeparator).toRegex(), "")
            }
            if (decimalSeparator != null) {
                normalizedText = normalizedText.replace(java.lang.String.format("[%s]", decimalSeparator).toRegex(), ".")
            }
        }
        return normalizedText
    }

    fun getDecimalSeparator(): String? {
        return decimalSeparator
    }

    fun setLocale(locale: Locale?) {
        if (locale != null) {
            integerFormatter = NumberFormat.getInstance(locale)
            decimalFormatter = NumberFormat.getInstance(locale) as DecimalFormat
            decimalFormatter?.isDecimalSeparatorAlwaysShown = true
            val symbols = decimalFormatter?.decimalFormatSymbols
            if (symbols != null) {
                decimalSeparator = symbols.decimalSeparator.toString()
                groupingSeparator = symbols.groupingSeparator.toString()
            }
        }
    }
}

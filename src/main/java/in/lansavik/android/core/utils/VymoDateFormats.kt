package `in`.lansavik.android.core.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Date formats used across the app. Each call gives a new SimpleDateFormat, so a caller may change
 * its time zone without touching anyone else's. Display formats use the default locale; the
 * server's ISO formats and the US fallback use Locale.US.
 */
object VymoDateFormats {

    /** Hour of the day, 01-12. */
    @JvmStatic
    val formathh: SimpleDateFormat
        get() = SimpleDateFormat("hh", Locale.getDefault())

    @JvmStatic
    fun getFormatAmPm(): SimpleDateFormat = SimpleDateFormat("a", Locale.getDefault())

    @JvmStatic
    fun getFormatDD(): SimpleDateFormat = SimpleDateFormat("dd", Locale.getDefault())

    @JvmStatic
    fun getFormatdd_mm_yy(): SimpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale.getDefault())

    @JvmStatic
    fun getFormatDdMMM(): SimpleDateFormat = SimpleDateFormat("dd MMM", Locale.getDefault())

    @JvmStatic
    fun getFormatddMMMhhmma(): SimpleDateFormat = SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault())

    @JvmStatic
    fun getFormatDdMmYyyy(): SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatddMMyyyyhhmmss(): SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.getDefault())

    @JvmStatic
    fun getFormatEEE(): SimpleDateFormat = SimpleDateFormat("EEE", Locale.getDefault())

    @JvmStatic
    fun getFormatEEEddMMM(): SimpleDateFormat = SimpleDateFormat("EEE, dd MMM", Locale.getDefault())

    @JvmStatic
    fun getFormatEEEddMMMhhmma(): SimpleDateFormat = SimpleDateFormat("EEE, dd MMM hh:mm a", Locale.getDefault())

    @JvmStatic
    fun getFormathhmm(): SimpleDateFormat = SimpleDateFormat("hh:mm", Locale.getDefault())

    @JvmStatic
    fun getFormathhmma(): SimpleDateFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

    @JvmStatic
    fun getFormathhmmaddMMMyyyy(): SimpleDateFormat = SimpleDateFormat("hh:mm a, dd MMM yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatHHmmss(): SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    @JvmStatic
    fun getFormatkkmmss(): SimpleDateFormat = SimpleDateFormat("kk:mm:ss", Locale.getDefault())

    @JvmStatic
    fun getFormatmm(): SimpleDateFormat = SimpleDateFormat("mm", Locale.getDefault())

    @JvmStatic
    fun getFormatMMM(): SimpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMCommaDD(): SimpleDateFormat = SimpleDateFormat("MMM, dd", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMDD(): SimpleDateFormat = SimpleDateFormat("MMM dd", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMddCommaYyyy(): SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMddHHmmss(): SimpleDateFormat = SimpleDateFormat("MMM dd HH:mm:ss", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMDDYYYY(): SimpleDateFormat = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatmmmddyyyy(): SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMddyyyyhhmma(): SimpleDateFormat = SimpleDateFormat("MMM dd yyyy hh:mm a", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMMDDYYYY(): SimpleDateFormat = SimpleDateFormat("MMMM dd yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMMYYYY(): SimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatMMMYY(): SimpleDateFormat = SimpleDateFormat("MMM yy", Locale.getDefault())

    @JvmStatic
    fun getFormatPatternToMMMd(): SimpleDateFormat = SimpleDateFormat("MMM d", Locale.getDefault())

    @JvmStatic
    fun getFormatPatternToyy(): SimpleDateFormat = SimpleDateFormat("yy", Locale.getDefault())

    @JvmStatic
    fun getFormatPatternToyyyy(): SimpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormatYMD(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @JvmStatic
    fun getFormatYY(): SimpleDateFormat = SimpleDateFormat("yy", Locale.getDefault())

    @JvmStatic
    fun getFormatyyyyMMddHHmm(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    @JvmStatic
    fun getFormatyyyyMMddHHmmss(): SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    @JvmStatic
    fun getFormatyyyyMMddHHmmssV2(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    @JvmStatic
    fun getFormatZ(): SimpleDateFormat = SimpleDateFormat("Z", Locale.getDefault())

    @JvmStatic
    fun getHHMMDateFormat(): SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    @JvmStatic
    fun getSimpleDateFormatyyyyMMddTHHmmss(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    @JvmStatic
    fun getSimpleDateFormatyyyyMMddTHHmmssSSSZ(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

    /** ISO 8601 in UTC with the literal 'Z', e.g. 2024-03-01T09:30:00.000Z. */
    @JvmStatic
    fun getSimpleDateFormatyyyyMMddTHHmmssSSSZ2(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    @JvmStatic
    fun getSimpleDateFormatyyyyMMddTHHmmssXXX(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

    @JvmStatic
    fun getUSFormatmmmddyyyy(): SimpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)

    @JvmStatic
    @JvmOverloads
    fun getSimpleDateFormat(pattern: String, locale: Locale = Locale.getDefault()): SimpleDateFormat = SimpleDateFormat(pattern, locale)

    /** The format configured for a date or time category. */
    @JvmStatic
    fun getFormatFromCategory(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    @JvmStatic
    fun getSimpleDateFormatFromCategoryFormat(pattern: String): SimpleDateFormat = getFormatFromCategory(pattern)

    /**
     * The format of an Aadhaar date of birth, chosen by how it is written: "1990-01-31",
     * "31/01/1990" or "31-01-1990".
     */
    @JvmStatic
    fun getFormatAadhaarDobType(dob: String): SimpleDateFormat = when {
        dob.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) -> SimpleDateFormat("yyyy-MM-dd", Locale.US)
        dob.contains("/") -> SimpleDateFormat("dd/MM/yyyy", Locale.US)
        else -> SimpleDateFormat("dd-MM-yyyy", Locale.US)
    }
}

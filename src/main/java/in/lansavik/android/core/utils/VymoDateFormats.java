package in.lansavik.android.core.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and time patterns the app shows and exchanges. Each getter returns a new formatter in
 * the device locale (SimpleDateFormat is not thread safe); server timestamps are in UTC.
 */
public final class VymoDateFormats {

    /**
     * Hour of a chart's daily axis, such as "09 AM"; shared, so use it on the main thread only.
     */
    public static final SimpleDateFormat formathh = getFormathh();

    private VymoDateFormats() {
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * A pattern that the client configures for a category of dates (Java pattern letters).
     */
    public static SimpleDateFormat getFormatFromCategory(String pattern) {
        return getSimpleDateFormat(pattern);
    }

    public static SimpleDateFormat getSimpleDateFormatFromCategoryFormat(String pattern) {
        return getSimpleDateFormat(pattern);
    }

    // Server timestamps

    /**
     * "2026-12-14T10:15:30.000+0000", the server's date form, in UTC.
     */
    public static SimpleDateFormat getSimpleDateFormatyyyyMMddTHHmmssSSSZ() {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    /**
     * The same form in the device's time zone.
     */
    public static SimpleDateFormat getSimpleDateFormatyyyyMMddTHHmmssSSSZ2() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    }

    /**
     * The older server form without milliseconds, in UTC.
     */
    public static SimpleDateFormat getSimpleDateFormatyyyyMMddTHHmmss() {
        return utc("yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * ISO 8601 with the offset as "+05:30".
     */
    public static SimpleDateFormat getSimpleDateFormatyyyyMMddTHHmmssXXX() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    }

    public static SimpleDateFormat getFormatZ() {
        return new SimpleDateFormat("Z", Locale.US);
    }

    // Dates

    public static SimpleDateFormat getFormatYMD() {
        return getSimpleDateFormat("yyyy-MM-dd");
    }

    public static SimpleDateFormat getFormatDdMmYyyy() {
        return getSimpleDateFormat("dd/MM/yyyy");
    }

    public static SimpleDateFormat getFormatdd_mm_yy() {
        return getSimpleDateFormat("dd-MM-yy");
    }

    public static SimpleDateFormat getFormatDD() {
        return getSimpleDateFormat("dd");
    }

    public static SimpleDateFormat getFormatDdMMM() {
        return getSimpleDateFormat("dd MMM");
    }

    public static SimpleDateFormat getFormatEEE() {
        return getSimpleDateFormat("EEE");
    }

    public static SimpleDateFormat getFormatEEEddMMM() {
        return getSimpleDateFormat("EEE, dd MMM");
    }

    public static SimpleDateFormat getFormatMMM() {
        return getSimpleDateFormat("MMM");
    }

    public static SimpleDateFormat getFormatMMMDD() {
        return getSimpleDateFormat("MMM dd");
    }

    public static SimpleDateFormat getFormatMMMCommaDD() {
        return getSimpleDateFormat("MMM, dd");
    }

    public static SimpleDateFormat getFormatMMMYY() {
        return getSimpleDateFormat("MMM yy");
    }

    public static SimpleDateFormat getFormatYY() {
        return getSimpleDateFormat("yyyy");
    }

    public static SimpleDateFormat getFormatMMMDDYYYY() {
        return getSimpleDateFormat("MMM dd yyyy");
    }

    public static SimpleDateFormat getFormatmmmddyyyy() {
        return getSimpleDateFormat("MMM dd, yyyy");
    }

    /**
     * English month names whatever the device language.
     */
    public static SimpleDateFormat getUSFormatmmmddyyyy() {
        return new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    }

    public static SimpleDateFormat getFormatMMMddCommaYyyy() {
        return getSimpleDateFormat("MMM dd, yyyy");
    }

    public static SimpleDateFormat getFormatMMMMDDYYYY() {
        return getSimpleDateFormat("MMMM dd, yyyy");
    }

    public static SimpleDateFormat getFormatMMMMYYYY() {
        return getSimpleDateFormat("MMMM yyyy");
    }

    public static SimpleDateFormat getFormatPatternToMMMd() {
        return getSimpleDateFormat("MMM d");
    }

    public static SimpleDateFormat getFormatPatternToyy() {
        return getSimpleDateFormat("yy");
    }

    public static SimpleDateFormat getFormatPatternToyyyy() {
        return getSimpleDateFormat("yyyy");
    }

    // Times

    public static SimpleDateFormat getFormathh() {
        return getSimpleDateFormat("hh a");
    }

    public static SimpleDateFormat getFormathhmm() {
        return getSimpleDateFormat("hh:mm");
    }

    public static SimpleDateFormat getFormathhmma() {
        return getSimpleDateFormat("hh:mm a");
    }

    public static SimpleDateFormat getHHMMDateFormat() {
        return getSimpleDateFormat("HH:mm");
    }

    public static SimpleDateFormat getFormatHHmmss() {
        return getSimpleDateFormat("HH:mm:ss");
    }

    public static SimpleDateFormat getFormatkkmmss() {
        return getSimpleDateFormat("kk:mm:ss");
    }

    public static SimpleDateFormat getFormatmm() {
        return getSimpleDateFormat("mm");
    }

    public static SimpleDateFormat getFormatAmPm() {
        return getSimpleDateFormat("a");
    }

    // Dates with times

    public static SimpleDateFormat getFormatEEEddMMMhhmma() {
        return getSimpleDateFormat("EEE, dd MMM, hh:mm a");
    }

    public static SimpleDateFormat getFormatddMMMhhmma() {
        return getSimpleDateFormat("dd MMM, hh:mm a");
    }

    public static SimpleDateFormat getFormathhmmaddMMMyyyy() {
        return getSimpleDateFormat("hh:mm a, dd MMM yyyy");
    }

    public static SimpleDateFormat getFormatMMMddyyyyhhmma() {
        return getSimpleDateFormat("MMM dd, yyyy hh:mm a");
    }

    public static SimpleDateFormat getFormatMMMddHHmmss() {
        return getSimpleDateFormat("MMM dd HH:mm:ss");
    }

    public static SimpleDateFormat getFormatddMMyyyyhhmmss() {
        return getSimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
    }

    public static SimpleDateFormat getFormatyyyyMMddHHmm() {
        return getSimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public static SimpleDateFormat getFormatyyyyMMddHHmmss() {
        return getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static SimpleDateFormat getFormatyyyyMMddHHmmssV2() {
        return getSimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * The form of an Aadhaar date of birth: a bare year, "yyyy-MM-dd", "dd-MM-yyyy" or
     * "dd/MM/yyyy".
     */
    public static SimpleDateFormat getFormatAadhaarDobType(String dob) {
        String value = dob == null ? "" : dob.trim();
        if (value.matches("\\d{4}")) {
            return getSimpleDateFormat("yyyy");
        } else if (value.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return getSimpleDateFormat("yyyy-MM-dd");
        } else if (value.matches("\\d{1,2}-\\d{1,2}-\\d{4}")) {
            return getSimpleDateFormat("dd-MM-yyyy");
        }
        return getSimpleDateFormat("dd/MM/yyyy");
    }
}

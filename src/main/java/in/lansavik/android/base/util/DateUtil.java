/*
 * Turns epoch-millisecond timestamps and durations into display text, and works out day and month
 * boundaries, using the device's current clock and default time zone. The relative wordings
 * (fromNow, timeAgo and the contextual-day methods) compare calendar fields of the timestamp with
 * a fresh Calendar for now. getDateByCategory looks up a per-category config through
 * getCategoryInfo and then calls fromNow, getStringDateForCalendar or a pattern formatter. The
 * duration helpers split milliseconds into days, hours, minutes and seconds and take their wording
 * from string and plural resources. The class keeps no state of its own except the constants and
 * the non-final DEFAULT_RELATIVE_FIELD_COUNT.
 */
package in.lansavik.android.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.config.CategoryInfo;
import in.lansavik.android.core.models.date.ChipDateRange;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    /**
     * Within this class ONE_MONTH_SECONDS and ONE_YEAR_SECONDS are used only as divisors in
     * timeAgo. The year value is exactly twelve month values (12 × 2,600,640 = 31,207,680), so the
     * month and year buckets there stay in step.
     */
    public static final long ONE_MONTH_SECONDS = 2600640L;
    public static final long ONE_WEEK_SECONDS = 60L * 60L * 24L * 7;
    public static final long ONE_YEAR_SECONDS = 31207680L;
    public static final long SIXTY_SECONDS = 60L;
    public static final long ONE_DAY_SECONDS = 60L * 60L * 24L;
    public static final long ONE_HOUR_SECONDS = 60L * 60L;

    /**
     * This is public and not final. It caps how many day, hour, minute and second fields
     * generateDurationString and getMeetingDescription ask millisToString for, so reassigning it
     * changes those texts for every caller.
     */
    public static long DEFAULT_RELATIVE_FIELD_COUNT = 4;

    /**
     * Compares calendar fields of the timestamp with now in the default time zone, from the
     * coarsest field down. A different year decides by year count, and a different month by month
     * count. Day-level wordings and timeAgo apply only inside the same month. The counts are
     * calendar differences, not elapsed time, so December 31 seen on January 1 reads as one year
     * ago.
     */
    public static String fromNow(Long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        if (thenCal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            if (thenCal.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
                // A later year uses the plural resource with the year difference as both the
                // quantity and the format argument. Two years ahead picks the form for quantity 2
                // and fills it with 2.
                return StringUtils.getQuantityString(R.plurals.future_in_year, thenCal.get(Calendar.YEAR) - now.get(Calendar.YEAR), thenCal.get(Calendar.YEAR) - now.get(Calendar.YEAR));
            } else if (now.get(Calendar.YEAR) - thenCal.get(Calendar.YEAR) > 1) {
                // For past years the count is prefixed as plain digits. The plural wording is used
                // above one and the singular resource at exactly one.
                return now.get(Calendar.YEAR) - thenCal.get(Calendar.YEAR) + StringUtils.getString(R.string.last_updated_years_ago);
            } else {
                return now.get(Calendar.YEAR) - thenCal.get(Calendar.YEAR) + StringUtils.getString(R.string.last_updated_year_ago);
            }
        }
        // Within the same year
        if (thenCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            if (thenCal.get(Calendar.MONTH) > now.get(Calendar.MONTH)) {
                return StringUtils.getQuantityString(R.plurals.future_in_month, thenCal.get(Calendar.MONTH) - now.get(Calendar.MONTH), thenCal.get(Calendar.MONTH) - now.get(Calendar.MONTH));
            } else {
                // dayDiff counts calendar days through DAY_OF_YEAR. In a non-leap year, now March
                // 5 (day 64) against February 20 (day 51) gives monthDiff 1 and dayDiff 13, so the
                // text is 13 days ago. Against February 1 (day 32) dayDiff is 32, which is not
                // under 30, so it reads a month ago.
                int monthDiff = now.get(Calendar.MONTH) - thenCal.get(Calendar.MONTH);
                int dayDiff = now.get(Calendar.DAY_OF_YEAR) - thenCal.get(Calendar.DAY_OF_YEAR);
                if (monthDiff == 1 && dayDiff < 30) {
                    // A dayDiff of 1 or less takes the singular days-ago resource.
                    return dayDiff > 1 ? dayDiff + StringUtils.getString(R.string.last_updated_days_ago) : dayDiff + StringUtils.getString(R.string.last_updated_day_ago);
                } else {
                    if (monthDiff == 1) {
                        return StringUtils.getString(R.string.a_month_ago);
                    } else {
                        // Two or more months back shows the count followed by the plural
                        // months-ago wording.
                        return monthDiff + StringUtils.getString(R.string.last_updated_months_ago);
                    }
                }
            }
        }
        // Within the same month
        if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            // Same calendar day: a later time reads as today; otherwise falls through to timeAgo
            // for a seconds, minutes or hours wording.
            if (thenCal.getTimeInMillis() > now.getTimeInMillis()) {
                return StringUtils.getString(R.string.today);
            }
            // timeAgo works from elapsed seconds rather than calendar fields, so it can give
            // seconds, minutes or hours.
            return timeAgo(timestamp);
        } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            // Adjacent days can be matched by DAY_OF_YEAR ± 1 here because the year and month
            // already equal now's.
            return StringUtils.getString(R.string.yesterday);
        } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) + 1) {
            return StringUtils.getString(R.string.tomorrow);
        } else if (thenCal.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR)) {
            // Later days in the same month use the day plural with the positive difference as both
            // quantity and argument.
            return StringUtils.getQuantityString(R.plurals.future_in_day, Math.abs(thenCal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)),
                    Math.abs(thenCal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)));
        } else {
            // What remains is an earlier day of the same month. Now the 20th and then the 15th
            // gives 5 followed by the plural days-ago wording.
            return now.get(Calendar.DAY_OF_YEAR) - thenCal.get(Calendar.DAY_OF_YEAR) > 1 ? now.get(Calendar.DAY_OF_YEAR) - thenCal.get(Calendar.DAY_OF_YEAR) + StringUtils.getString(R.string.last_updated_days_ago) :
                    now.get(Calendar.DAY_OF_YEAR) - thenCal.get(Calendar.DAY_OF_YEAR) + StringUtils.getString(R.string.last_updated_day_ago);
        }
    }

    /**
     * These wrappers pass the millisecond value to a shared formatter and add no logic of their
     * own.
     */
    public static String timeToTwelveHourString(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormathhmma().format(new Date(timestamp));
    }

    public static String timeToTwelveHourWithoutAmPm(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormathhmm().format(new Date(timestamp));
    }

    public static String timeToHHmmssString(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatHHmmss().format(new Date(timestamp));
    }

    /**
     * A Context-based variant of fromNow for past timestamps. It reads strings through the passed
     * Context and has no future wording, so every count is now minus then. Today and yesterday
     * fill the today_at and yesterday_at templates with the time from timeToTwelveHourString.
     */
    public static String dateToPastContextualDaysString(Context context, long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        if (thenCal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            if (now.get(Calendar.YEAR) - thenCal.get(Calendar.YEAR) > 1) {
                return now.get(Calendar.YEAR) - thenCal.get(Calendar.YEAR) + context.getResources().getString(R.string.last_updated_years_ago);
            } else {
                return now.get(Calendar.YEAR) - thenCal.get(Calendar.YEAR) + context.getResources().getString(R.string.last_updated_year_ago);
            }
        }
        // Within the same year
        if (thenCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            // Any month difference within the same year lands here. A monthDiff of 1 uses the
            // singular resource even when only a few days have passed: January 31 seen on February
            // 1 gives 1 plus the month-ago wording.
            int monthDiff = now.get(Calendar.MONTH) - thenCal.get(Calendar.MONTH);
            if (monthDiff > 1) {
                return monthDiff + context.getResources().getString(R.string.last_updated_months_ago);
            } else {
                return monthDiff + context.getResources().getString(R.string.last_updated_month_ago);
            }
        }
        if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getString(R.string.today_at, timeToTwelveHourString(timestamp));
        } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            return context.getResources().getString(R.string.yesterday_at, timeToTwelveHourString(timestamp));
        } else {
            // The remaining case is an earlier day of the same month, with the difference prefixed
            // as digits.
            long dayDiff = now.get(Calendar.DAY_OF_YEAR) - thenCal.get(Calendar.DAY_OF_YEAR);

            if (dayDiff > 1) {
                return dayDiff + context.getResources().getString(R.string.last_updated_days_ago);
            } else {
                return dayDiff + context.getResources().getString(R.string.last_updated_day_ago);
            }
        }
    }

    public static String dateCalendarHeaderSameYear(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEEddMMM().format(timestamp);
    }

    public static String dateMonthString(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatDdMMM().format(timestamp);
    }

    public static String dateToString(long timestamp) {
        return dateToString(new Date(timestamp));
    }

    /**
     * The Calendar round trip leaves the instant unchanged; the text comes entirely from the
     * shared formatter, as in monthOfYear and monthYear.
     */
    public static String dayOfMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatDD().format(new Date(calendar.getTimeInMillis()));
    }

    public static String monthOfYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMM().format(new Date(calendar.getTimeInMillis()));
    }

    public static String monthYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMYY().format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * This int overload sets DAY_OF_WEEK within the current week, so day takes Calendar's
     * constants (SUNDAY is 1 through SATURDAY 7) and yields that weekday's name. An int argument
     * picks this overload and a long picks the timestamp overload below.
     */
    public static String dayOfWeek(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEE().format(new Date(calendar.getTimeInMillis()));
    }

    public static String dayOfWeek(long day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEE().format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Uses the EEEE pattern with Locale.US, so the full weekday name is in English whatever the
     * device locale.
     */
    public static String getDay(java.util.Date date) {
        DateFormat sdf = in.lansavik.android.core.utils.VymoDateFormats.getSimpleDateFormat("EEEE", Locale.US);
        return sdf.format(date.getTime());
    }

    public static String getYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatYY().format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * Compares DAY_OF_YEAR only, so the same day number in another year also returns true.
     * isSameDate below checks the year as well.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);
        return thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);
        return thenCal.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public static String restFormat(long timestamp) {
        return VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().format(new Date(timestamp));
    }

    public static String convertToTZ(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ2().format(new Date(timestamp));
    }

    public static String convertToHHMM(Date date) {
        return in.lansavik.android.core.utils.VymoDateFormats.getHHMMDateFormat().format(date);
    }

    /**
     * Reads an ISO-style date string in two attempts. A trailing Z is first rewritten to +0000 so
     * the numeric zone pattern can read it. Parsing is tried with the millisecond formatter, and
     * on ParseException with the formatter from getSimpleDateFormatyyyyMMddTHHmmss. A failure of
     * the second attempt propagates to the caller.
     */
    public static Date convertPrepopulateValueToDate(String prepopulateValue) throws ParseException {
        Date returnDate;
        try {
            //for new Date format
            String inGMT = prepopulateValue.replaceAll("Z$", "+0000");
            DateFormat gmtFormat = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ();
            // The formatter is put into UTC before parsing, so the result does not depend on the
            // device's zone.
            gmtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            returnDate = gmtFormat.parse(inGMT);
        } catch (ParseException e) {
            //for old-date format
            Log.e("FreshChatUtil", "Date parsing error [yyyyMMddTHHmmssSSSZ] " + e.getMessage());
            String inGMT = prepopulateValue.replaceAll("Z$", "+0000");
            DateFormat gmtFormat = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmss();
            gmtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            returnDate = gmtFormat.parse(inGMT);
        }
        return returnDate;
    }

    /**
     * Parses with convertPrepopulateValueToDate and returns the text from
     * dateHourStringWithAmPm(long), which formats through the Date overload further down. Parse
     * failures propagate.
     */
    public static String convertDateStringToLong(String dateString) throws ParseException {
        Date date = convertPrepopulateValueToDate(dateString);
        return dateHourStringWithAmPm(date.getTime());
    }

    public static String dateHourString(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatddMMyyyyhhmmss().format(new Date(timestamp));
    }

    public static String dateHourStringV2(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatyyyyMMddHHmmssV2().format(new Date(timestamp));
    }

    public static String dateHourStringWithAmPm(long timestamp) {
        return dateHourStringWithAmPm(new Date(timestamp));
    }

    public static String dateHourStringWithAmPmNoDay(Date date) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatddMMMhhmma().format(date);
    }

    public static String timeToMMMDDYYY(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMDDYYYY().format(new Date(timestamp));
    }

    public static String timeToMMMMDDYYYY(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMMDDYYYY().format(new Date(timestamp));
    }

    public static String timeTohhmmaddMMMyyyy(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormathhmmaddMMMyyyy().format(new Date(timestamp));
    }

    public static String timeToMMMMYYYY(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMMYYYY().format(new Date(timestamp));
    }

    /**
     * When the text does not parse, the message is logged and null is returned, so callers must
     * check for null.
     */
    public static java.util.Date stringToDate(String dateStr, java.text.DateFormat sdf) {
        try {
            return sdf.parse(dateStr);
        } catch (ParseException p) {
            Log.e("DateUtil", "exception " + p.getMessage());
        }
        return null;
    }

    public static String dateToString(Date date) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatDdMmYyyy().format(date);
    }

    /**
     * Splits the duration into days, hours, minutes and seconds by converting down and subtracting
     * each whole unit. It then writes the non-zero fields in that order until fieldCount of them
     * are written, each as the number and its plural unit followed by a comma and a space. For
     * example, 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, and fieldCount 2 keeps only
     * the day and the hour.
     */
    public static String millisToString(long millis, long fieldCount, boolean omitSeconds) {
        // Convert.
        if (millis < 1000) {
            return String.format("0 %s", "secs");
        }
        long[] values = new long[4];
        values[0] = TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);
        millis -= TimeUnit.MILLISECONDS.convert(values[0], TimeUnit.DAYS);
        values[1] = TimeUnit.HOURS.convert(millis, TimeUnit.MILLISECONDS);
        millis -= TimeUnit.MILLISECONDS.convert(values[1], TimeUnit.HOURS);
        values[2] = TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS);
        millis -= TimeUnit.MILLISECONDS.convert(values[2], TimeUnit.MINUTES);
        // With omitSeconds, values[3] stays 0, so the seconds field is never written.
        if (!omitSeconds) {
            values[3] = TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS);
        }
        // Assemble.
        StringBuilder sb = new StringBuilder();
        int[] unitResIds = {R.plurals.unit_day, R.plurals.unit_hr, R.plurals.unit_min, R.plurals.unit_sec};
        // Zero fields are skipped and do not count toward fieldCount, so 1 day and 5 minutes with
        // fieldCount 2 gives both, with no zero hour in between.
        for (int i = 0, fieldsWritten = 0; (i < 4) && (fieldsWritten < fieldCount); ++i) {
            if (values[i] > 0) {
                fieldsWritten++;
                sb.append(String.format("%d %s, ", values[i], VymoApplication.getAppContext().getResources().getQuantityString(unitResIds[i], (int)values[i]), (int)values[i]));
            }
        }
        // Cuts off the comma and space left after the last field.
        return sb.substring(0, (sb.length() - 2));
    }

    /**
     * Converts a duration in milliseconds to whole minutes (any remainder is dropped)
     * followed by the localized minute suffix.
     * @param duration Long as milliseconds
     * @return the minute count with its suffix
     */
    public static String convertMillisToMinutes(long duration) {
        long mins = duration / 60000;
        String minute = VymoApplication.getAppContext().getString(R.string.min);
        return String.valueOf(mins) + minute;
    }

    /**
     * Takes the hours within the day (whole days are dropped) and the minutes within the hour, and
     * rounds the minutes up to a multiple of five. 2 h 12 min gives 2 with the hour suffix, a
     * space, then 15 with the minute suffix. With no hours the text starts with the space, and
     * when both parts are zero the result is empty.
     */
    public static String convertMillisToRoundMinutes(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millis));
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
        String sHours = "";
        String sMins = "";
        String display = "";
        if (hours > 0) {
            sHours = hours + VymoApplication.getAppContext().getString(R.string.hour);
        }
        minutes = getRoundToNearestXMins((int) minutes, 5);
        if (minutes > 0) {
            sMins = minutes + VymoApplication.getAppContext().getString(R.string.min);
        }
        if (!TextUtils.isEmpty(sHours)) {
            display = sHours;
        }
        if (!TextUtils.isEmpty(sMins)) {
            display = new StringBuilder()
                    .append(display)
                    .append(" ")
                    .append(sMins)
                    .toString();
        }

        return display;
    }

    /**
     * Whole minutes and the leftover seconds select one of four wordings, and any sub-second
     * remainder is dropped. Both non-zero use the mint_secs template (125,000 ms gives 2 and 5).
     * Only minutes use space_mins, and only seconds use space_sec. Zero for both falls to 0 with
     * space_min.
     */
    public static String convertMillisToMinutesWithSeconds(long durationMs) {
        long mins = durationMs / (60 * 1000);
        long secs = (durationMs - ((60 * 1000) * mins)) / (1000);

        if (mins > 0 && secs > 0) {
            return StringUtils.getString(R.string.mint_secs, mins, secs);
        } else if (mins > 0 && secs == 0) {
            String minute = VymoApplication.getAppContext().getString(R.string.space_mins);
            return mins + minute;
        } else if (mins == 0 && secs > 0) {
            String second = VymoApplication.getAppContext().getString(R.string.space_sec);
            return secs + second;
        } else {
            String minute = VymoApplication.getAppContext().getString(R.string.space_min);
            return mins + minute;
        }
    }

    public static String convertSecondsToMinutesWithSeconds(int durationSeconds) {
        // Minutes count from the whole duration, as in convertMillisToMinutesWithSeconds; the
        // remainders leave the seconds. Example: 3,725 s is 62 min 5 s.
        int hours = durationSeconds % (24 * 60 * 60);
        int minutes = hours % (60 * 60);
        int mins = durationSeconds / 60;
        int secs = minutes % 60;

        // The same four-way choice of wording as convertMillisToMinutesWithSeconds.
        if (mins > 0 && secs > 0) {
            return StringUtils.getString(R.string.mint_secs, mins, secs);
        } else if (mins > 0 && secs == 0) {
            String minute = VymoApplication.getAppContext().getString(R.string.space_mins);
            return mins + minute;
        } else if (mins == 0 && secs > 0) {
            String second = VymoApplication.getAppContext().getString(R.string.space_sec);
            return secs + second;
        } else {
            String minute = VymoApplication.getAppContext().getString(R.string.space_min);
            return mins + minute;
        }
    }

    /**
     * Rounds x up to the next multiple of minBlock: 12 with block 5 gives 12 + (5 − 2) = 15, while
     * 15 stays 15. A minBlock of 0 throws ArithmeticException from the remainder.
     */
    public static int getRoundToNearestXMins(int x, int minBlock) {
        int remainder = x % minBlock;
        if (remainder != 0) {
            return x + (minBlock - remainder);
        }
        return x;
    }

    /**
     * Rounds the given time up to the next half hour, leaving it unchanged when it is already on one.
     *
     * @param timeInMillis time in milliseconds
     * @return the rounded time in milliseconds
     */
    public static long getRoundedMillis(long timeInMillis) {
        // Only the minute field is read and whole minutes are added, so seconds and milliseconds
        // carry over: 10:20:45 becomes 10:30:45. Minute 0 or 30 returns the input unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeInMillis));
        int minutes = calendar.get(Calendar.MINUTE);
        if (minutes > 0 && minutes < 30) {
            return timeInMillis + (((30 - minutes) * 60) * 1000);
        } else if (minutes > 30 && minutes < 60) {
            return timeInMillis + (((60 - minutes) * 60) * 1000);
        }
        return timeInMillis;
    }

    /**
     * Calendar months are zero-based, so January returns 0.
     */
    public static int getMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Integer division truncates toward zero, so times 47 hours apart count as 1 day, and swapped
     * arguments give a negative count.
     */
    public static int differenceInDays(long laterTime, long earlierTime) {
        return (int) ((laterTime - earlierTime) / 1000 / 60 / 60 / 24);
    }

    /**
     * This method takes in a time/timestamp and returns a string which tells the user how long ago was this event from now.
     *
     * @param time timestamp in milliseconds
     * @return Time ago eg: 3 minutes ago, 5 days ago etc..
     */
    public static String timeAgo(long time) {

        // Both sides are cut to whole seconds before subtracting, so every bucket below compares
        // elapsed seconds.
        time = time / 1000;

        Calendar rightNow = Calendar.getInstance();
        long currentTime = rightNow.getTimeInMillis() / 1000;

        long timeDifference = currentTime - time;
        // These are integer divisions on longs, so each bucket is already truncated before
        // Math.round sees it: 119 seconds is 1 minute, not 2.
        int minutes = Math.round(timeDifference / 60);
        int hours = Math.round(timeDifference / 3600);
        int day = Math.round(timeDifference / (60 * 60 * 24));
        int week = Math.round(timeDifference / (60 * 60 * 24 * 7));
        int month = Math.round(timeDifference / ONE_MONTH_SECONDS);
        int year = Math.round(timeDifference / ONE_YEAR_SECONDS);


        // The checks run from the smallest unit upward and the first match wins, and a future time
        // gives a negative difference that lands here. 10 days back has day 10, above 7, and week
        // 1, so it reads a week ago. 40 days back has week 5 and month 3,456,000 / 2,600,640 = 1,
        // so it reads a month ago.
        if (timeDifference < 60) {
            return VymoApplication.getAppContext().getResources().getString(R.string.second_ago);
        } else if (minutes < 60) {
            if (minutes == 1) {
                return VymoApplication.getAppContext().getResources().getString(R.string.a_minute_ago);
            } else {
                return minutes + VymoApplication.getAppContext().getResources().getString(R.string.minutes_ago);
            }
        } else if (hours < 24) {
            if (hours == 1) {
                return VymoApplication.getAppContext().getResources().getString(R.string.an_hour_ago);
            } else {
                return hours + VymoApplication.getAppContext().getResources().getString(R.string.hours_ago);
            }
        } else if (day <= 7) {
            if (day == 1) {
                return VymoApplication.getAppContext().getResources().getString(R.string.a_day_ago);
            } else {
                return day + VymoApplication.getAppContext().getResources().getString(R.string.last_updated_days_ago);
            }
        } else if (week <= 4.3) {
            if (week == 1) {
                return VymoApplication.getAppContext().getResources().getString(R.string.a_week_ago);
            } else {
                return week + VymoApplication.getAppContext().getResources().getString(R.string.weeks_ago);
            }
        } else if (month <= 12) {
            if (month == 1) {
                return VymoApplication.getAppContext().getResources().getString(R.string.a_month_ago);
            } else {
                return month + VymoApplication.getAppContext().getResources().getString(R.string.last_updated_months_ago);
            }
        } else {
            if (year == 1) {
                return VymoApplication.getAppContext().getResources().getString(R.string.a_year_ago);
            } else {
                return year + VymoApplication.getAppContext().getResources().getString(R.string.last_updated_years_ago);
            }
        }
    }

    /**
     * A zero duration returns only the start time text. Otherwise the start and end are formatted
     * with the time category, and the millisToString text goes in parentheses; 5,400,000 ms is
     * written as its 1-hour and 30-minute fields. A negative duration gets the fixed zero-seconds
     * text from millisToString.
     */
    public static String generateDurationString(long startTime, long duration) {
        if (duration == 0) {
            return getDateByCategory("time", startTime);
        }
        String startTimeString = getDateByCategory("time", startTime);
        long endTime = startTime + duration;
        String endTimeString = getDateByCategory("time", endTime);
        String durationString = millisToString(duration, DEFAULT_RELATIVE_FIELD_COUNT, false);
        if (endTime > 0 && endTime > startTime) {
            durationString = millisToString(endTime - startTime, DEFAULT_RELATIVE_FIELD_COUNT, false);
        }
        return startTimeString + " - " + endTimeString + " (" + durationString + ")";
    }

    /**
     * Starts from the format for other years and switches to the current-year category when
     * isSameYear holds. The category string keys the client config through getCategoryInfo.
     */
    public static String getHistoryDate(long timestamp) {
        String formattedDate = getDateByCategory("meeting_date_not_in_curr_year", timestamp);
        if (isSameYear(timestamp)) {
            formattedDate = getDateByCategory("meeting_date_time_in_curr_year", timestamp);
        }
        return formattedDate;
    }

    public static String getAmPm(long timestamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatAmPm().format(new Date(timestamp));
    }

    /**
     * Only a timestamp on today's date reads as today. Every other day, in this year or another,
     * is formatted by the given category.
     */
    public static String dateToCategoryFormat(long timestamp, String category) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        // Within the same year
        if (thenCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Same day
            if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return StringUtils.getString(R.string.today);
            } else {
                return getDateByCategory(category, timestamp);
            }
        }
        return getDateByCategory(category, timestamp);
    }

    /**
     * Today, yesterday and tomorrow are matched by DAY_OF_YEAR within the current year only. So
     * December 31 viewed on January 1 is not yesterday but gets the getFormatDdMmYyyy text.
     */
    public static String dateToContextualDayString(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        // Within the same year
        if (thenCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {

            // Same day
            if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return StringUtils.getString(R.string.today);
            } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
                return StringUtils.getString(R.string.yesterday);
            } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) + 1) {
                return StringUtils.getString(R.string.tomorrow);
            }
            // Neither today, yesterday nor tomorrow
            else {
                return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEEddMMMhhmma().format(timestamp);
            }
        } else {
            // Outside current year
            return in.lansavik.android.core.utils.VymoDateFormats.getFormatDdMmYyyy().format(timestamp);
        }
    }

    /**
     * Works like dateToContextualDayString but has no tomorrow case, and today or yesterday is
     * followed by a space and the 12-hour time.
     */
    public static String dateToContextualString(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        // Within the same year
        if (thenCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {

            // Same day
            if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return StringUtils.getString(R.string.today) + " " + timeToTwelveHourString(timestamp);
            } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
                return StringUtils.getString(R.string.yesterday) + " " + timeToTwelveHourString(timestamp);
            }
            // Neither today nor yesterday
            else {
                return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEEddMMMhhmma().format(timestamp);
            }
        } else {
            // Outside current year
            return in.lansavik.android.core.utils.VymoDateFormats.getFormatDdMmYyyy().format(timestamp);
        }
    }

    public static String getDateByCategory(String category, long timestamp) {
        return getDateByCategory(category, timestamp, false);
    }

    /**
     * The category's config decides the result. A relative format goes to fromNow and ignores
     * calendarDateTime. Otherwise calendarDateTime selects the today, yesterday and tomorrow
     * wording of getStringDateForCalendar, and the default path formats with the pattern named in
     * the config.
     */
    public static String getDateByCategory(String category, long timestamp, boolean calendarDateTime) {
        CategoryInfo categoryInfo = getCategoryInfo(category);
        String returnTime = "";

        if (categoryInfo.isRelativeFormat()) {
            returnTime = DateUtil.fromNow(timestamp);
        } else if (calendarDateTime) {
            returnTime = getStringDateForCalendar(timestamp, categoryInfo);
        } else {
            returnTime = in.lansavik.android.core.utils.VymoDateFormats.getFormatFromCategory(categoryInfo.getDateTimeFormat()).format(timestamp);
        }
        return returnTime;
    }

    /**
     * Only dates in the current year can read as today, yesterday or tomorrow. Every other date,
     * in this year or not, uses the category's pattern.
     */
    public static String getStringDateForCalendar(long timestamp, CategoryInfo categoryInfo) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        // Within the same year
        if (thenCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {

            // Same day
            if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return StringUtils.getString(R.string.today);
            } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
                return StringUtils.getString(R.string.yesterday);
            } else if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) + 1) {
                return StringUtils.getString(R.string.tomorrow);
            }
            // Neither today, yesterday nor tomorrow
            else {
                return in.lansavik.android.core.utils.VymoDateFormats.getFormatFromCategory(categoryInfo.getDateTimeFormat()).format(timestamp);
            }
        } else {
            // Outside current year
            return in.lansavik.android.core.utils.VymoDateFormats.getFormatFromCategory(categoryInfo.getDateTimeFormat()).format(timestamp);
        }
    }

    /**
     * Today becomes the today wording, a comma and the 12-hour time. Every other date, whatever
     * its year, uses the getFormatEEEddMMMhhmma formatter.
     */
    public static String getStringDateForDateTimeBottomSheet(long timestamp) {
        Calendar now = Calendar.getInstance();
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        // Within the same year
        if (thenCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {

            // Same day
            if (thenCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return StringUtils.getString(R.string.today) + ", " + in.lansavik.android.core.utils.VymoDateFormats.getFormathhmma().format(timestamp);
            } else {
                return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEEddMMMhhmma().format(timestamp);
            }
        } else {
            // Outside current year
            return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEEddMMMhhmma().format(timestamp);
        }
    }

    public static String dateHourStringWithAmPm(Date date) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatEEEddMMMhhmma().format(date);
    }

    public static String dateToMMMDDString(Date date) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMDD().format(date);
    }

    /**
     * Returns true only for one or more ASCII digits, so an empty string, a sign or a decimal
     * point gives false. A null value throws NullPointerException.
     */
    public static boolean isTimestamp(String value) {
        return value.matches("\\d+");
    }

    /**
     * The test is inclusive: a value equal to the current millisecond counts as future.
     */
    public static boolean isDateInFuture(long dateLong) {
        return dateLong >= System.currentTimeMillis();
    }

    /**
     * Uses the client config entry for the category when the config, its date-time map and the
     * entry all exist, and otherwise the default entry for that category.
     */
    public static CategoryInfo getCategoryInfo(String category) {
        if (I18nUtil.getClientConfig() != null && I18nUtil.getClientConfig().getClientDateTimeConfig() != null
                && I18nUtil.getClientConfig().getClientDateTimeConfig().get(category) != null) {
            return I18nUtil.getClientConfig().getClientDateTimeConfig().get(category);
        } else {
            return I18nUtil.getDefaultClientDateTimeConfig(category);
        }
    }

    public static String timeToMMMddHHmmss(long timeStamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMddHHmmss().format(timeStamp);
    }

    public static String timeToMMMddYYYYhhmma(long timeStamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMddyyyyhhmma().format(timeStamp);
    }

    public static String timeToMMMDDYYYY(long timeStamp) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatmmmddyyyy().format(timeStamp);
    }

    /**
     * Splits the time left until reminderTimeStamp like millisToString, but returns only the
     * largest non-zero unit, in fixed English with an s added when the count is not 1. 1 day 3
     * hours left gives 1 day, and 2 hours 10 minutes gives 2 hrs. A past time, or less than one
     * second, returns 0 secs.
     */
    public static String getRemainingTime(long reminderTimeStamp) {
        long diff = reminderTimeStamp - System.currentTimeMillis();
        if (diff < 1000) {
            return String.format("0 %s", "secs");
        }
        String[] units = new String[]{"day", "hr", "min", "sec"};
        long[] values = new long[4];
        values[0] = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        diff -= TimeUnit.MILLISECONDS.convert(values[0], TimeUnit.DAYS);
        values[1] = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
        diff -= TimeUnit.MILLISECONDS.convert(values[1], TimeUnit.HOURS);
        values[2] = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
        diff -= TimeUnit.MILLISECONDS.convert(values[2], TimeUnit.MINUTES);
        values[3] = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
        // Days are checked first and the first non-zero unit ends the method.
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0) {
                return String.format("%d %s%s", values[i], units[i], values[i] != 1 ? "s" : "");
            }
        }
        return "";
    }

    /**
     * Divides the remaining milliseconds by one day and rounds up. 25 hours left gives 2, one
     * millisecond left gives 1, and a past time ends as 0.
     */
    public static int getDaysRemaining(long reminderTimeStamp) {
        float floatValue = (float) Math.ceil((reminderTimeStamp - System.currentTimeMillis()) / (float) (ONE_DAY_SECONDS * 1000));
        if (floatValue < 0) {
            floatValue = 0;
        }
        return (int) floatValue;
    }

    /**
     * Works in whole seconds and subtracts each larger unit to get hours within the day, minutes
     * within the hour and seconds within the minute. Non-zero parts are joined with a comma and a
     * space, and zero gives an empty string. Days, hours and minutes pick a singular or plural
     * resource at exactly 1, while seconds use one resource for any count.
     */
    public static String getDisplayString(long millis, boolean showSeconds) {
        long totalSeconds = millis / 1000;
        List<String> parts = new ArrayList<>();
        int days = (int) TimeUnit.SECONDS.toDays(totalSeconds);
        long hours = TimeUnit.SECONDS.toHours(totalSeconds) - days * 24;
        long minutes = TimeUnit.SECONDS.toMinutes(totalSeconds) - TimeUnit.SECONDS.toHours(totalSeconds) * 60;
        long seconds = TimeUnit.SECONDS.toSeconds(totalSeconds) - TimeUnit.SECONDS.toMinutes(totalSeconds) * 60;
        if (days > 0) {
            if (days == 1) {
                parts.add(days + StringUtils.getString(R.string.space_day));
            } else {
                parts.add(days + StringUtils.getString(R.string.space_days));
            }
        }
        if (hours > 0) {
            if (hours == 1) {
                parts.add(hours + StringUtils.getString(R.string.space_hr));
            } else {
                parts.add(hours + StringUtils.getString(R.string.space_hrs));
            }
        }
        if (minutes > 0) {
            if (minutes == 1) {
                parts.add(minutes + StringUtils.getString(R.string.space_min));
            } else {
                parts.add(minutes + StringUtils.getString(R.string.space_mins));
            }
        }
        if (showSeconds && seconds > 0) {
            parts.add(seconds + StringUtils.getString(R.string.space_sec));
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * Formats a duration given in seconds as "HH : mm : ss", leaving out the hours when there are none.
     *
     * @param timeStamp duration in seconds
     * @return eg: 01 : 12 : 45 or 12 : 45
     */
    public static String getDurationString(int timeStamp) {
        // 3,765 seconds gives hour 1, 165 seconds left in the hour and so minutes 2, and seconds
        // 45, which makes 01 : 02 : 45. Hours are not capped at 24.
        int hour = timeStamp / 3600;
        int minutes = timeStamp % 3600 / 60;
        int seconds = timeStamp % 60;
        if (hour > 0)
            return twoDigitString(hour) + " : " + twoDigitString(minutes) + " : " + twoDigitString(seconds);

        return twoDigitString(minutes) + " : " + twoDigitString(seconds);
    }


    /**
     * Values 0 to 9 get a leading zero, and 10 or more are returned as they are, so 123 stays
     * three digits.
     */
    private static String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }


    /**
     * The zero-month add leaves the date unchanged, and only the day of month moves to 1. The
     * current hour, minute, second and millisecond are kept.
     */
    public static Date getStartDateOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DATE));
        return calendar.getTime();
    }

    /**
     * Moves to the last day of the current month as given by getActualMaximum (28 to 31), also
     * keeping the current time of day.
     */
    public static Date getEndDateOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
        return calendar.getTime();
    }

    /**
     * Formats both bounds with the same formatter and passes them as the two arguments of the
     * start_end_date template.
     */
    public static String getStartToEndOfMonthString() {
        Object[] args = {in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMddCommaYyyy().format(DateUtil.getStartDateOfMonth()),
                in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMddCommaYyyy().format(DateUtil.getEndDateOfMonth())};
        return String.format(StringUtils.getString(R.string.start_end_date), args);
    }

    /**
     * Setting HOUR_OF_DAY to 24 makes the lenient default Calendar roll over to midnight at the
     * start of the next day. Milliseconds are not cleared, so the value can be up to 999 ms past
     * that midnight. The result is returned as decimal text.
     */
    public static String getCurrentDateEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * Sets hour and minute to 0 but keeps seconds and milliseconds, then subtracts one month.
     * Calendar.add clamps the day, so March 31 becomes the last day of February.
     */
    public static String getOneMonthBackDateStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.MONTH, -1);
        return String.valueOf(calendar.getTimeInMillis());
    }

    public static String getDateInMMMCommaDDFormat(long milliSeconds) {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMCommaDD().format(new Date(milliSeconds));
    }

    public static int getHourOfTheDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfTheDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal.get(Calendar.MINUTE);
    }

    /**
     * Returns the year, the zero-based month and the day of month, in that order, for the default
     * time zone.
     */
    public static List<Integer> getTodayInDateMonthYear() {
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        return new ArrayList<>(Arrays.asList(year, month, day));
    }

    public static String getTimeOffSet() {
        return in.lansavik.android.core.utils.VymoDateFormats.getFormatZ().format(System.currentTimeMillis());
    }

    /**
     * Joins the month text, a space, the day of month, the literal English at and the 12-hour
     * time. The word at is not localized.
     */
    public static String millisToReadableString(long timeVal) {
        StringBuilder sb = new StringBuilder();
        sb.append(monthOfYear(timeVal));
        sb.append(" ");
        sb.append(dayOfMonth(timeVal));
        sb.append(" at ");
        sb.append(timeToTwelveHourString(timeVal));
        return sb.toString();
    }

    public static String longToMeetingString(Long timestamp) {
        Date date = new Date(timestamp);
        java.text.DateFormat formatter = in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMDD();
        return formatter.format(date);
    }

    /**
     * Unlike isSameDay, this checks the year as well as the day of year, both in the default time
     * zone.
     */
    public static boolean isSameDate(long timestamp1, long timestamp2){
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        now.setTimeInMillis(timestamp1);
        then.setTimeInMillis(timestamp2);
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR) &&
                now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * The window runs from 24 hours before the next midnight up to and including that midnight, so
     * the next day's first millisecond also counts. On a day with a daylight-saving shift, the
     * fixed 24 hours does not match the calendar day.
     */
    public static boolean isItToday(long timestamp){
        long startTimestamp = getNextDayStartMillis();
        if (timestamp >= startTimestamp - ONE_DAY_SECONDS * 1000 && timestamp <= startTimestamp) {
            return true;
        }
        return false;
    }

    /**
     * clear() wipes every field, including the time, so set(year, month, day + 1) gives midnight
     * at the start of the next day. On the last day of a month the lenient Calendar rolls day + 1
     * into the next month.
     */
    public static long getNextDayStartMillis() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        now.clear();
        now.set(year, month, day+1);
        return now.getTimeInMillis();
    }

    /**
     * The same steps without the +1 give midnight at the start of today.
     */
    public static long getTodayStartTimeMillis() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        now.clear();
        now.set(year, month, day);
        return now.getTimeInMillis();
    }

    public static long getTodayEndTimeMillis() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        now.clear();
        now.set(year, month, day+1);
        // Last millisecond before the next day starts
        return now.getTimeInMillis() - 1;
    }

    /**
     * Dates in the current year read as today or tomorrow by DAY_OF_YEAR. Yesterday and all other
     * dates use the getFormatMMMDD formatter, as do all dates in other years.
     */
    public static String getDateForSuggestion(long timeStamp) {

        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeStamp);

        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return StringUtils.getString(R.string.today);
            } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) + 1) {
                return StringUtils.getString(R.string.tomorrow);
            } else {
                return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMDD().format(timeStamp);
            }
        } else {
            return in.lansavik.android.core.utils.VymoDateFormats.getFormatMMMDD().format(timeStamp);
        }
    }

    /**
     * Uses the default locale's short month names, indexed like Calendar's zero-based months.
     * Values outside 0 to 11 throw IllegalStateException.
     */
    public static String getShortMonthName(int zeroBasedMonthIndex) {
        if (zeroBasedMonthIndex < 0 || zeroBasedMonthIndex >= 12) {
            throw new IllegalStateException("invalid_month");
        }

        DateFormatSymbols dfs = new DateFormatSymbols();
        return dfs.getShortMonths()[zeroBasedMonthIndex];
    }

    /**
     * A non-positive timeMs returns an empty string. With a duration, the start is formatted by
     * the given category but the end by the time category. When the two texts are equal only one
     * is shown, followed by a dot separator and the millisToString duration.
     */
    public static String getMeetingDescription(long timeMs, long duration, String format) {
        if (timeMs > 0) {
            if (duration == 0) {
                return getDateByCategory(format, timeMs);
            } else {
                String durationString = millisToString(duration, DEFAULT_RELATIVE_FIELD_COUNT, false);
                String startDate = getDateByCategory(format, timeMs);
                long endTime = timeMs + duration;
                String endStartDate = getDateByCategory("time", endTime);
                if (startDate.equals(endStartDate)) {
                    return startDate.concat(" ᐧ ").concat(durationString);
                }
                return startDate.concat(" - ").concat(endStartDate).concat(" ᐧ ").concat(durationString);
            }
        } else {
            return "";
        }
    }

    /**
     * type must not be null, since a switch on a null enum throws NullPointerException. TIME_ONLY
     * shows the 12-hour time, PAST_CONTEXTUAL shows the no-upcoming text whatever the time, and
     * every other type uses dateToContextualString.
     */
    public static String getMeetingDescription(long timestamp, MeetingType type) {
        if (timestamp > 0) {
            switch (type) {
                case TIME_ONLY:
                    return timeToTwelveHourString(timestamp);
                case PAST_CONTEXTUAL:
                    return StringUtils.getString(R.string.no_upcoming_meeting);
                default:
                    return dateToContextualString(timestamp);
            }
        } else {
            return StringUtils.getString(R.string.no_upcoming_meeting);
        }
    }

    /**
     * Subtracts the default zone's offset at the given instant. With a +05:30 zone the offset is
     * 19,800,000 ms, so that much is taken off. Because the offset is looked up at the value
     * itself, the result can shift around daylight-saving changes.
     */
    public static long convertLocalTimeToUtc(long localDateTimeLong) {
        return localDateTimeLong - TimeZone.getDefault().getOffset(localDateTimeLong);
    }

    /**
     * The reverse of convertLocalTimeToUtc: adds the default zone's offset at the given instant.
     */
    public static long convertUtcMillisToLocalMillis(long utcDateTimeLong) {
        return utcDateTimeLong + TimeZone.getDefault().getOffset(utcDateTimeLong);
    }

    /**
     * day and throughDay are millisecond offsets from now that mark the start and end of a range,
     * and extra clauses let a 0 offset act as an open bound on that side. Each flag is set when
     * the range covers now minus one day, now, or now plus one day. For example, day of minus two
     * days and throughDay 0 give a start 48 hours back and an open end, so all three flags are
     * true.
     */
    public static ChipDateRange checkChipRangeForYesterdayTodayTomorrow(long day, long throughDay) {
        long now = System.currentTimeMillis();
        // One day either side of now
        long oneDayForward = now + ONE_DAY_SECONDS * 1000;
        long oneDayBack = now - ONE_DAY_SECONDS * 1000;

        // Range bounds, given as offsets from now
        long dayDate = System.currentTimeMillis() + day;
        long throughDayDate = System.currentTimeMillis() + throughDay;

        boolean yesterday = (dayDate <= oneDayBack && oneDayBack <= throughDayDate) || day == 0 && oneDayBack <= throughDayDate;
        // today is also true when either bound falls on today's date through isItToday, not only
        // when the range brackets the current instant.
        boolean today     = (dayDate <= now || isItToday(dayDate)) && ((now <= throughDayDate || isItToday(throughDayDate)))
                || throughDay == 0 && dayDate <= now || day == 0 && now <= throughDayDate;
        boolean tomorrow  = (dayDate <= oneDayForward && oneDayForward <= throughDayDate) || throughDay == 0 && dayDate <= oneDayForward;

        return new ChipDateRange(yesterday, today, tomorrow);
    }
}

/*
 * Formats numbers, prices and distances per the client's I18n config. Compact forms use
 * thousand/million/billion suffixes (KMB or KJTM) or thousand/lakh/crore suffixes (KLC).
 * getI18nUtil caches one instance per I18nConfig, with its number and currency formats fixed at
 * two fraction digits on construction. formatCompactNumber and toKLC then reset the number
 * format's minimum fraction digits on every call, so that setting is state carried from one call
 * to the next. priceToString picks the compact scheme from the config's quantity and, when not
 * compact, splices the compact value into a currency-formatted zero.
 */
package in.lansavik.android.base.util;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.config.CategoryInfo;
import in.lansavik.android.core.models.config.I18nConfig;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import app.config.ConfigAccessor;

/**
 * Currency manipulation and formatting based on what client specifies
 */
public class I18nUtil {

    private NumberFormat mCurrencyFormat;
    private NumberFormat mNumberFormat;
    /**
     * Text the number format gives for 0.0, used as the placeholder that priceToString replaces
     * inside a formatted currency zero.
     */
    private String mZeroNumber;
    private I18nConfig mConfig;

    /**
     * Cache keyed by I18nConfig, so lookups rely on that class's equals and hashCode; reset
     * empties it.
     */
    private static Map<I18nConfig, I18nUtil> INSTANCES = new HashMap<>();

    private static final String KMB = "KMB";
    private static final String KJTM = "KJTM";
    private static final String KLC = "KLC";
    private static final String THOUSAND_TYPE = "thousand_type";
    private static final String MILLION_TYPE = "million_type";
    private static final String BILLION_TYPE = "billion_type";

    private static final int THOUSAND = 1000;
    private static final int MILLION = 1000000;
    private static final int BILLION = 1000000000;

    private static final int DEFAULT_MINIMUM_FRACTION_DIGITS = 2;

    /**
     * LAKH works out to 100,000 and CRORE to 10,000,000, the units toKLC divides by.
     */
    private static final int HUNDRED = 100;
    private static final int LAKH = HUNDRED*THOUSAND;
    private static final int CRORE = HUNDRED*LAKH;
    private static I18nConfig clientConfig;

    private I18nUtil(I18nConfig configInstance) {
        mConfig = configInstance;
        mNumberFormat = mConfig.getNumberFormat();
        mNumberFormat.setMinimumFractionDigits(DEFAULT_MINIMUM_FRACTION_DIGITS);
        mNumberFormat.setMaximumFractionDigits(DEFAULT_MINIMUM_FRACTION_DIGITS);
        // Recorded after the two-digit settings, so it matches how zero appears inside the
        // currency format's output.
        mZeroNumber = mNumberFormat.format(0.0);
        mCurrencyFormat = mConfig.getCurrencyFormat();
        mCurrencyFormat.setMinimumFractionDigits(DEFAULT_MINIMUM_FRACTION_DIGITS);
        mCurrencyFormat.setMaximumFractionDigits(DEFAULT_MINIMUM_FRACTION_DIGITS);
    }

    /**
     * Values above 1000 switch to kilometres with two decimals, so 1000 gives 1000 meters and 1500
     * gives 1.50 kilometers. String.format follows the default locale.
     */
    public static String distanceToString(int distance) {
        String result = distance + " " + StringUtils.getString(R.string.meters);
        if (distance > 1000) {
            result = String.format("%.2f", ((float)distance/1000)) + " " + StringUtils.getString(R.string.kilometers);
        }
        return result;
    }

    public static I18nConfig getClientConfig() {
        return ConfigAccessor.getI18nConfig() == null ? I18nConfig.getDetault() : ConfigAccessor.getI18nConfig();
    }

    /**
     * Above 1000 the requested minimum fraction digits apply, otherwise none, and the value is
     * divided by the largest unit it reaches. For 2,500,000 with KMB: 2,500,000/1,000,000 = 2.5,
     * formatted as 2.50 plus the million postfix. Exactly 1000 keeps 0 minimum digits and gives 1
     * plus the thousand postfix.
     */
    public String formatCompactNumber(double number, int minimumFractionDigits, String quantity) {
        if (number > 1000) {
            mNumberFormat.setMinimumFractionDigits(minimumFractionDigits);
        } else {
            mNumberFormat.setMinimumFractionDigits(0);
        }
        if (number >= BILLION) {
            return mNumberFormat.format(number/BILLION) + getCompactNumberValuePostfix(quantity, BILLION_TYPE);
        } else if (number >= MILLION) {
            return mNumberFormat.format(number/MILLION) + getCompactNumberValuePostfix(quantity, MILLION_TYPE);
        } else if (number >= THOUSAND){
            return mNumberFormat.format(number/THOUSAND) + getCompactNumberValuePostfix(quantity, THOUSAND_TYPE);
        }
        return mNumberFormat.format(number);
    }

    /**
     * KMB postfixes come from string resources, while KJTM postfixes are fixed literals. An
     * unknown quantity, or an unknown type under either scheme, yields null; an unmatched KJTM
     * type falls through to the default case.
     */
    public String getCompactNumberValuePostfix(String quantity, String type) {
        switch (quantity) {
            case KMB:
                if (THOUSAND_TYPE.equals(type)) {
                    return StringUtils.getString(R.string.thousand_postfix);
                } else if (MILLION_TYPE.equals(type)) {
                    return StringUtils.getString(R.string.million_postfix);
                } else if (BILLION_TYPE.equals(type)) {
                    return StringUtils.getString(R.string.billion_postfix);
                }
                break;
            case KJTM:
                if (THOUSAND_TYPE.equals(type)) {
                    return "K";
                } else if (MILLION_TYPE.equals(type)) {
                    return "Jt";
                } else if (BILLION_TYPE.equals(type)) {
                    return "M";
                }
            default:
                return null;
        }
        return null;
    }

    public String priceToCommaString(float priceInRupees) {
        // Formats with the currency format and swaps the Rs. symbol text for ₹.
        return mCurrencyFormat.format(priceInRupees).replace("Rs.", "₹");
    }

    public String priceToQuantity(float value, String quantity) {
        String result = String.valueOf(value);
        // The quantity is upper-cased before matching, so kmb also works. An unrecognized quantity
        // returns the plain String.valueOf(value).
        switch (quantity.toUpperCase()) {
            case KMB:
                result = formatCompactNumber(value, DEFAULT_MINIMUM_FRACTION_DIGITS, KMB);
                break;
            case KJTM:
                result = formatCompactNumber(value, DEFAULT_MINIMUM_FRACTION_DIGITS, KJTM);
                break;
            case KLC:
                result = toKLC(value, DEFAULT_MINIMUM_FRACTION_DIGITS);
                break;
        }
        return result;
    }


    public String priceToString(float priceInRupees, boolean isCompact) {
        return priceToString((double) priceInRupees, isCompact, DEFAULT_MINIMUM_FRACTION_DIGITS);
    }

    /**
     * Same pattern as formatCompactNumber with lakh and crore units: 250,000 reaches a lakh, so
     * 250,000/100,000 = 2.5 gives 2.50 plus the lakh postfix.
     */
    public String toKLC(double number, int minimumFractionDigits) {
        if (number > 1000) {
            mNumberFormat.setMinimumFractionDigits(minimumFractionDigits);
        } else {
            mNumberFormat.setMinimumFractionDigits(0);
        }
        if (number >= CRORE) {
            return mNumberFormat.format(number/CRORE) + StringUtils.getString(R.string.crore_postfix);
        } else if (number >= LAKH) {
            return mNumberFormat.format(number/LAKH) + StringUtils.getString(R.string.lakh_postfix);
        } else if (number >= THOUSAND){
            return mNumberFormat.format(number/THOUSAND) + StringUtils.getString(R.string.thousand_postfix);
        }
        return mNumberFormat.format(number);
    }

    public String priceToString(float priceInRupees, boolean isCompact, int minimumFractionDigits) {
        return priceToString((double) priceInRupees, isCompact, minimumFractionDigits);
    }

    public String priceToString(double priceInRupees, boolean isCompact, int minimumFractionDigits) {
        if (isCompact) {
            // Only KMB and KLC are matched against the config's quantity; any other value,
            // including null, uses KJTM.
            if (KMB.equals(mConfig.getQuantity())) {
                return formatCompactNumber(priceInRupees, minimumFractionDigits, KMB);
            } else if (KLC.equals(mConfig.getQuantity())) {
                return toKLC(priceInRupees, minimumFractionDigits);
            } else {
                return formatCompactNumber(priceInRupees, minimumFractionDigits, KJTM);
            }
        } else {
            String value;
            if (KMB.equals(mConfig.getQuantity())) {
                value = formatCompactNumber(priceInRupees, minimumFractionDigits, KMB);
            } else if (KLC.equals(mConfig.getQuantity())) {
                value = toKLC(priceInRupees, minimumFractionDigits);
            } else {
                value = formatCompactNumber(priceInRupees, minimumFractionDigits, KJTM);
            }
            // Formats zero as currency so the symbol and its placement follow the locale, then
            // replaces the zero number with the compact value. If zero renders as Rs.0.00 and
            // mZeroNumber is 0.00, a KJTM value of 1.50K becomes Rs.1.50K and then ₹1.50K.
            return mCurrencyFormat.format(0).replace(mZeroNumber, value).replace("Rs.", "₹");
        }
    }

    /**
     * Synchronized so that concurrent first calls for one config share a single instance instead
     * of each building its own.
     */
    public synchronized static I18nUtil getI18nUtil(I18nConfig i18nConfig) {
        I18nUtil iCurrencyFormatter = INSTANCES.get(i18nConfig);
        if (iCurrencyFormatter == null) {
            iCurrencyFormatter = new I18nUtil(i18nConfig);
            INSTANCES.put(i18nConfig, iCurrencyFormatter);
        }
        return  iCurrencyFormatter;
    }

    public static void reset() {
        INSTANCES.clear();
    }


    /**
     * Maps a date-time category to a format string resource. Only meeting_date_time_in_curr_year
     * passes true as the second CategoryInfo argument. Unknown categories return null, and a null
     * category throws NullPointerException from the String switch.
     */
    public static CategoryInfo getDefaultClientDateTimeConfig(String category) {
        switch (category) {
            case "meeting_date_time_in_curr_year":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.date_time_in_curr_year_format), true);
            case "meeting_date_not_in_curr_year":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.date_time_not_in_curr_year_format), false);
            case "date":
            case "date_in_curr_year":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.date_only_format), false);
            case "time":
            case "time_range":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.time_only_format), false);
            case "month_day_in_cal":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.calendar_title_date_format), false);
            case "month_year_in_cal":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.month_year_format), false);
            case "date_in_chart":
                return new CategoryInfo(VymoApplication.getAppContext().getString(R.string.month_years_format), false);
            default:
                return null;
        }
    }
}

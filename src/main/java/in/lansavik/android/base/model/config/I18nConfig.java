/*
 * Carries locale, language, country and currency settings and turns them into java.text formatters
 * and date-time format entries. getCurrencyFormat and getNumberFormat both build a Locale from
 * getLanguageWithDefault plus the stored country. getDefaultClientDateTimeConfig maps a fixed set
 * of format keys to CategoryInfo objects built from the application's string resources.
 * getWootricsLanguage prefers the signed-in user's language from UserSession and maps it to a
 * small set of uppercase codes.
 */
package in.lansavik.android.base.model.config;

import android.text.TextUtils;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.model.users.User;
import in.lansavik.android.core.models.config.CategoryInfo;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import session.UserSession;

public class I18nConfig {

    private String locale;

    private String language;

    private String currency;

    private String currencyIso;

    private String quantity;

    private String country;

    /**
     * No constructor argument or setter assigns this map, so instances made by the constructor or
     * by getDetault leave it null.
     */
    private HashMap<String, CategoryInfo> clientDateTimeConfig;

    /**
     * Arguments run locale, language, country, currency, quantity, currencyIso, which differs from
     * the field order; all are Strings, so swapped arguments still compile.
     */
    public I18nConfig(String locale, String language, String country, String currency, String quantity, String currencyIso) {
        this.locale = locale;
        this.language = language;
        this.country = country;
        this.currency = currency;
        this.quantity = quantity;
        this.currencyIso = currencyIso;
    }

    /**
     * Builds a fixed config: locale en-IN, language en, country IN, the escaped currency symbol,
     * quantity KLC and ISO code INR.
     */
    public static I18nConfig getDetault() {
        return new I18nConfig("en-IN", "en", "IN", "\u20b9", "KLC", "INR");
    }

    public HashMap<String, CategoryInfo> getClientDateTimeConfig() {
        return clientDateTimeConfig;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The country is not defaulted. Example: language null, locale "fr-FR" and country "FR" give
     * Locale fr_FR. A null country makes the Locale constructor throw NullPointerException.
     */
    public NumberFormat getCurrencyFormat() {
        return NumberFormat.getCurrencyInstance(new Locale(getLanguageWithDefault(), getCountry()));
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    /**
     * Returns a fresh CategoryInfo for each known key and null for any other key. A null key
     * throws NullPointerException, because a switch on a String calls hashCode. "time" and
     * "time_range" share one format, and so do "date_in_curr_year" and "date". Only
     * "meeting_date_time_in_curr_year" passes true. Every known key reads its format through
     * VymoApplication.getInstance().
     */
    public CategoryInfo getDefaultClientDateTimeConfig(String configKey) {
        switch (configKey) {
            case "month_year_in_cal":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.month_year_format), false);
            case "date_in_chart":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.year_format), false);
            case "meeting_date_time_in_curr_year":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.date_time_in_curr_year_format), true);
            case "meeting_date_not_in_curr_year":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.date_time_not_in_curr_year_format), false);
            case "time":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.time_only_format), false);
            case "time_range":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.time_only_format), false);
            case "date_in_curr_year":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.date_only_format), false);
            case "date":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.date_only_format), false);
            case "month_day_in_cal":
                return new CategoryInfo(VymoApplication.getInstance().getString(R.string.calendar_title_date_format), false);
            default:
                return null;
        }
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Checks in order: the explicit language, then the first two characters of the locale, then
     * "en". Example: language null and locale "fr-FR" give "fr". A one-character locale such as
     * "f" makes substring throw StringIndexOutOfBoundsException.
     */
    public String getLanguageWithDefault() {
        if (!TextUtils.isEmpty(getLanguage())) {
            return getLanguage();
        } else if (!TextUtils.isEmpty(getLocale())) {
            return getLocale().substring(0, 2);
        } else {
            return "en";
        }
    }

    public String getLocale() {
        return locale;
    }

    public NumberFormat getNumberFormat() {
        return NumberFormat.getNumberInstance(new Locale(getLanguageWithDefault(), getCountry()));
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * The user's language wins over locale, and only a whole-string match maps. "ja" gives "JA",
     * but "ja-JP" or "de" gives "EN". This branch does not use getLanguageWithDefault; a null or
     * too-short locale falls back to "en".
     */
    public String getWootricsLanguage() {

        String localeLanguage;

        User user = UserSession.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(UserSession.getCurrentUser().getLanguage())) {
            localeLanguage = UserSession.getCurrentUser().getLanguage();
        } else {
            // Only the locale is cut to two characters: locale "ja-JP" becomes "ja" and maps to
            // "JA", while a user language of "ja-JP" is used whole.
            localeLanguage = getLocale() != null && getLocale().length() >= 2 ? getLocale().substring(0, 2) : "en";
        }

        // Matching is case-sensitive, so "FR" falls through to "EN".
        switch (localeLanguage) {
            case "id":
                return "ID";
            case "fr":
                return "FR";
            case "es":
                return "ES";
            case "ja":
                return "JA";
            case "th":
                return "TH";
            case "vi":
                return "VI";
            default:
                return "EN";
        }
    }
}

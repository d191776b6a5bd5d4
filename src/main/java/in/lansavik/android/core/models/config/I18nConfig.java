package in.lansavik.android.core.models.config;

import android.text.TextUtils;

import in.lansavik.android.core.models.staticinjecter.IVymoProvider;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Class for mapping i18n related parameters.
 */
public class I18nConfig {

    /**
     * Locale in the form of language-country (e.g en-US, en-IN).
     */
    private String locale;
    /**
     * ISO language code (2 digits - e.g en) for the language.
     */
    private String language;
    /**
     * ISO country code (2 digits - e.g us, in) for the country.
     */
    private String country;
    /**
     * Currency Symbol to be configured (e.g $, ₹).
     */
    private String currency;

    /**
     * Quantity Symbol to be configured (e.g KLC, CFU).
     */
    private String quantity;
    /**
     * Currency ISO /Identifier to be configured (e.g INR, USD, EUR).
     */
    private String currencyIso;

    private HashMap<String, CategoryInfo> clientDateTimeConfig;

    /**
     * Static, so one provider serves every instance; null until lazyInit runs.
     */
    private static IVymoProvider iVymoProvider;

    /**
     * @return i18n config with default parameters
     */
    public static I18nConfig getDetault() {
        // Returns a new instance each call; clientDateTimeConfig stays null in it.
        I18nConfig i18nConfig = new I18nConfig(
                "en-IN",
                "en",
                "IN",
                "₹",
                "KLC",
                "INR"
        );

        return i18nConfig;
    }


    public I18nConfig(String locale, String language, String country, String currency, String quantity, String currencyIso) {
        this.locale = locale;
        this.language = language;
        this.country = country;
        this.currency = currency;
        this.quantity = quantity;
        this.currencyIso = currencyIso;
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
     * Locale is built from getLanguageWithDefault and country; java.util.Locale throws
     * NullPointerException if country is null.
     */
    public NumberFormat getCurrencyFormat() {
        return NumberFormat.getCurrencyInstance(new Locale(getLanguageWithDefault(), getCountry()));
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Fallback order: language, then the first two characters of locale, then "en". For example,
     * an empty language and locale "fr-CA" give "fr".
     */
    public String getLanguageWithDefault() {
        if (!TextUtils.isEmpty(getLanguage()))
            return getLanguage();
        if (!TextUtils.isEmpty(getLocale()))
            return getLocale().substring(0, 2);
        return "en";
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
     * Replaces the shared provider for all instances.
     */
    public static void lazyInit(IVymoProvider provider) {
        iVymoProvider = provider;
    }

    /**
     * Uses the user's language when provider, user and language are all present, otherwise the
     * first two characters of locale. Six lowercase codes map to upper case and anything else
     * gives "EN", e.g. "ja" gives "JA", "de" gives "EN".
     */
    public String getWootricsLanguage() {
        String language = iVymoProvider != null && iVymoProvider.getDataControllerUser() != null &&
                !TextUtils.isEmpty(iVymoProvider.getDataControllerUser().getLanguage()) ? iVymoProvider.getDataControllerUser().getLanguage() :
                getLocale() != null && getLocale().length() >= 2 ? getLocale().substring(0, 2) : "en";
        // we support SPANISH FRENCH INDONESIA JAPANESE VIETNAM THAILANDESE LANGUAGES
        switch (language) {
            case "es":
                return "ES";
            case "fr":
                return "FR";
            case "id":
                return "ID";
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

/*
 * The map is returned as is and may be null; the field is package-private.
 */
package in.lansavik.android.base.model.config;

import java.util.Map;

public class LocaleConfig {
    Map<String, I18nConfig> i18nConfig;

    public Map<String, I18nConfig> getI18nConfigMap() {
        return i18nConfig;
    }
}

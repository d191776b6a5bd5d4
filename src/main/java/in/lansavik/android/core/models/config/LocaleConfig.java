/*
 * Maps keys to I18nConfig entries; the getter returns the stored map itself, possibly null.
 */
package in.lansavik.android.core.models.config;

import java.util.Map;

public class LocaleConfig {

    Map<String, I18nConfig> i18nConfig;

    public Map<String, I18nConfig> getI18nConfigMap() {
        return this.i18nConfig;
    }
}

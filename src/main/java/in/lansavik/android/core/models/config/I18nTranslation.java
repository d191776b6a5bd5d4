package in.lansavik.android.core.models.config;

/**
 * One entry of the configuration's translated strings map; no caller reads into it.
 */
public class I18nTranslation {
}

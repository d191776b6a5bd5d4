package in.lansavik.android.core.models.config;

/**
 * The color configured for one style code.
 */
public class StyleConfig {

    private String code;
    private String color;

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }
}

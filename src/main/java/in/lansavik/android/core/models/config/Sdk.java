package in.lansavik.android.core.models.config;

/**
 * One SDK entry of the configuration, switched on or off by type.
 */
public class Sdk {

    private String name;
    private String type;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

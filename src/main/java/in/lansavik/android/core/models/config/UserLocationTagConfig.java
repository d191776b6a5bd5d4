/*
 * Location tagging settings: an enabled flag, an allowSkip flag and a skip count.
 */
package in.lansavik.android.core.models.config;

public class UserLocationTagConfig {
    private boolean enabled;
    /**
     * An Integer, so it can be null; unboxing a null count to an int throws NullPointerException.
     */
    private Integer skipCount;
    private boolean allowSkip;

    public Integer getSkipCount() {
        return skipCount;
    }

    public boolean isAllowSkip () {
        return allowSkip;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

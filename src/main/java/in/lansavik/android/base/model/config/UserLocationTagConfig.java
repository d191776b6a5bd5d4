/*
 * Holds an enabled flag, whether skipping is allowed, and a boxed skip count that can be null.
 */
package in.lansavik.android.base.model.config;

public class UserLocationTagConfig {

    private boolean enabled;
    private boolean allowSkip;
    private Integer skipCount;

    public Integer getSkipCount() {
        return skipCount;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public boolean isEnabled() {
        return enabled;
    }

}

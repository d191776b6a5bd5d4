/*
 * Carries one sharing flag that is false by default and has no setter.
 */
package in.lansavik.android.base.model.config.docs;

public class ContentShare {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Holds one enabled flag, which defaults to false and has only a getter.
 */
package in.lansavik.android.core.models.config.docs;

public class ContentShare {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}

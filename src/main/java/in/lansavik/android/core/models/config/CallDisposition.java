/*
 * Carries a call-disposition on/off flag, false unless the payload enables it.
 */
package in.lansavik.android.core.models.config;

public class CallDisposition {
    private boolean enabled = false;

    public boolean isEnabled(){
        return enabled;
    }
}

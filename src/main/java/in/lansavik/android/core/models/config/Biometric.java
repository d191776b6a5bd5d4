/*
 * Carries a biometric on/off flag, false unless the payload enables it.
 */
package in.lansavik.android.core.models.config;

public class Biometric {

    private boolean enabled = false;

    public boolean isBiometric(){
        return enabled;
    }

}

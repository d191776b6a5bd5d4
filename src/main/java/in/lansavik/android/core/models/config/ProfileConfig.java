/*
 * Profile settings made of an enabled flag, a list of CodeName cards and an IdCard. Only enabled
 * can change after construction, through setEnabled.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ProfileConfig {
    private boolean enabled;
    /**
     * getCards returns this list itself, so changes a caller makes to it show up here.
     */
    private List<CodeName> cards;
    private IdCard idCard;

    public List<CodeName> getCards() {
        return cards;
    }

    public IdCard getIdCard() {
        return idCard;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Profile settings: a list of code-name cards, an ID card setting and an enabled flag, which alone
 * has a setter and defaults to false.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ProfileConfig {
    private List<CodeName> cards;
    private IdCard idCard;
    private boolean enabled;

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

/*
 * Configuration of an integration: its type, an authorization scope, an enabled flag and a list of
 * sources. CLIENT and USER are plain string constants.
 */
package in.lansavik.android.core.models.integrations;

import java.util.ArrayList;
import java.util.List;

public class IntegrationConfig {
    public static final String CLIENT = "CLIENT";
    public static final String USER = "USER";
    private String authorizationScope;
    /**
     * This is a boxed Boolean, so isEnabled returns null when the flag is unset. Assigning that
     * result to a primitive boolean then throws NullPointerException.
     */
    private Boolean enabled;
    /**
     * Starts as an empty list, but setSource can replace it with null.
     */
    private List<String> source = new ArrayList();
    private String type;

    public String getAuthorizationScope() {
        return this.authorizationScope;
    }

    public List<String> getSource() {
        return this.source;
    }

    public String getType() {
        return this.type;
    }

    public Boolean isEnabled() {
        return this.enabled;
    }

    public void setAuthorizationScope(String authorizationScope) {
        this.authorizationScope = authorizationScope;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }
}

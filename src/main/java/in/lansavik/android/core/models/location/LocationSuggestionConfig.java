/*
 * Maps string keys to LocationScope entries for location suggestions; the getter returns null
 * until a map is set.
 */
package in.lansavik.android.core.models.location;

import java.util.Map;

public class LocationSuggestionConfig {

    private Map<String, LocationScope> referredScopes;

    public Map<String, LocationScope> getReferredScopes() {
        return referredScopes;
    }

    public void setReferredScopes(Map<String, LocationScope> referredScopes) {
        this.referredScopes = referredScopes;
    }
}

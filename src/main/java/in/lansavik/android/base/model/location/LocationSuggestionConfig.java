/*
 * Maps a string key to the LocationScope that applies under it.
 */
package in.lansavik.android.base.model.location;

import java.util.Map;

public class LocationSuggestionConfig {
  private Map<String, LocationScope> referredScopes;

  public Map<String, LocationScope> getReferredScopes() {
    return referredScopes;
  }

  public void setReferredScopes(Map<String, LocationScope> readScopes) {
    this.referredScopes = readScopes;
  }
}

/*
 * Holds an integration's settings: an enabled flag, a type, a list of sources and an authorization
 * scope. USER and CLIENT are the string constants kept with it.
 */
package in.lansavik.android.base.model.integrations;

import java.util.ArrayList;
import java.util.List;

public class IntegrationConfig {

  public static final String USER = "USER";
  public static final String CLIENT = "CLIENT";

  /**
   * This is a boxed Boolean, so it is null when unset. Unboxing isEnabled() in a boolean test
   * would then throw NullPointerException.
   */
  private Boolean enabled;
  private String type;
  /**
   * The list starts empty, but setSource can replace it with null.
   */
  private List<String> source = new ArrayList<String>();
  private String authorizationScope;

  public String getAuthorizationScope() {
    return authorizationScope;
  }

  public List<String> getSource() {
    return source;
  }

  public String getType() {
    return type;
  }

  public Boolean isEnabled() {
    return enabled;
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

/*
 * Names which scopes a location may be read from and written to, plus a source.
 */
package in.lansavik.android.base.model.location;

import java.util.List;

public class LocationScope {

  /**
   * Scope values for the read and write settings: module, lead and user.
   */
  public static final String LOCATION_SCOPE_MODULE = "module";
  public static final String LOCATION_SCOPE_LEAD = "lead";
  public static final String LOCATION_SCOPE_USER = "user";

  private List<String> readScopes;
  private String writeScope;
  private String source;

  public List<String> getReadScopes() {
    return readScopes;
  }

  public String getSource() {
    return source;
  }

  public String getWriteScope() {
    return writeScope;
  }
}

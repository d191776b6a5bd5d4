/*
 * Pairs a URL with a list of CodeName parameters, with getters only.
 */
package in.lansavik.android.base.model.inputfields;

import in.lansavik.android.base.model.common.CodeName;

import java.util.List;

public class OifOptions {

  private String url;
  private List<CodeName> params;

  public List<CodeName> getParams() {
    return params;
  }

  public String getUrl() {
    return url;
  }
}

/*
 * Wraps a list of Integration records as a BaseResponse.
 */
package in.lansavik.android.base.model.integrations;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.List;

public class Integrations extends BaseResponse {
  /**
   * This is null until setTokens is called or the field is filled.
   */
  private List<Integration> tokens;

  public List<Integration> getTokens() {
    return tokens;
  }

  public void setTokens(List<Integration> tokens) {
    this.tokens = tokens;
  }
}

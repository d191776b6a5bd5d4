/*
 * A BaseResponse holding a single result string.
 */
package in.lansavik.android.core.models.jalmetor.lwDispose;

import in.lansavik.android.core.models.network.BaseResponse;

public class LWDispose extends BaseResponse {
  private String result;

  /**
   * getTotal returns the result field.
   */
  public String getTotal() {
    return result;
  }
}

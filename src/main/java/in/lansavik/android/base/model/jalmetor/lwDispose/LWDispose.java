package in.lansavik.android.base.model.jalmetor.lwDispose;

import in.lansavik.android.base.model.network.BaseResponse;

public class LWDispose extends BaseResponse {
  private String result;

  /**
   * getTotal returns the result field; there is no getResult.
   */
  public String getTotal() {
    return result;
  }
}

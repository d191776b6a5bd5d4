/*
 * Pairs a type string with one Jalmetor record, each read back through a getter only.
 */
package in.lansavik.android.base.model.jalmetor.lwDisposition;

import in.lansavik.android.core.models.list.ListResponse;

public class LWResults extends ListResponse {
  private String type;
  private Jalmetor jalmetor;

  /**
   * Returns the type field under a different accessor name.
   */
  public String getLWType() {
    return type;
  }

  public Jalmetor getJalmetor() {
    return jalmetor;
  }
}

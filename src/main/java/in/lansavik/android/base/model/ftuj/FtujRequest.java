/*
 * Mutable request body carrying a restore id, a code and a free-form map of values.
 */
package in.lansavik.android.base.model.ftuj;

import java.util.Map;

public class FtujRequest {
  private String restore_id;
  private Map<String, Object> ftuj;
  private String code;
  /**
   * Starts at a fixed platform tag and has no getter or setter, so each instance keeps this value.
   */
  private String source = "android_app";

  public String getCode() {
    return code;
  }

  public Map<String, Object> getFtuj() {
    return ftuj;
  }

  public String getRestoreId() {
    return restore_id;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setFtuj(Map<String, Object> ftuj) {
    this.ftuj = ftuj;
  }

  public void setRestoreId(String restore_id) {
    this.restore_id = restore_id;
  }
}

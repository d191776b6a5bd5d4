/*
 * Name and code pair that has only getters and no constructor or setter assigning them.
 */
package in.lansavik.android.base.model.ftuj;

public class FtujItem {

  private String name;
  private String code;

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }
}

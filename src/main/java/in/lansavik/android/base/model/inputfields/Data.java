/*
 * Holds a type, a maximum and a description, all kept as strings, with read-only accessors.
 */
package in.lansavik.android.base.model.inputfields;

public class Data {

  private String type;
  private String max;
  private String description;

  public String getDescription() {
    return description;
  }

  public String getMax() {
    return max;
  }

  public String getType() {
    return type;
  }
}

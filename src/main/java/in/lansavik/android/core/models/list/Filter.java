/*
 * A selectable filter with a code, a display name and an int indent.
 */
package in.lansavik.android.core.models.list;

public class Filter {
  private String code;
  private String name;
  private int indent;

  public String getCode() {
    return code;
  }

  public int getIndent() {
    return indent;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}

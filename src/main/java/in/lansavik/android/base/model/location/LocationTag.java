/*
 * Extends CodeName with flags for whether a tag may be chosen more than once and whether it is
 * required.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.base.model.common.CodeName;

public class LocationTag extends CodeName {
  private boolean multiple;
  private boolean mandatory;

  public boolean isMandatory() {
    return mandatory;
  }

  public boolean isMultiple() {
    return multiple;
  }
}

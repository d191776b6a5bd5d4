/*
 * A Serializable list of VymoLocation fixes, used as a location's burst.
 */
package in.lansavik.android.base.model.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VymoLocations implements Serializable {

  /**
   * Starts empty, and the getter returns this live list.
   */
  private List<VymoLocation> locations = new ArrayList<>();

  public List<VymoLocation> getLocations() {
    return locations;
  }
}

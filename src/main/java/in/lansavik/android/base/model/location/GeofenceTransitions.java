/*
 * Wraps a list of GeofenceTransition records.
 */
package in.lansavik.android.base.model.location;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitions {
  /**
   * Starts empty, and getTransitions returns this live list for callers to add to.
   */
  private List<GeofenceTransition> transitons = new ArrayList<>();

  public List<GeofenceTransition> getTransitions() {
    return transitons;
  }
}

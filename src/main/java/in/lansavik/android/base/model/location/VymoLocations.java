package in.lansavik.android.base.model.location;

import java.util.ArrayList;
import java.util.List;

public class VymoLocations {

  private List<VymoLocation> locations = new ArrayList<>();

  public List<VymoLocation> getLocations() {
    return locations;
  }
}

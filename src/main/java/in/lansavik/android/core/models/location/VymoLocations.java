/*
 * Serializable holder of a location list that starts empty and is returned live, so callers add
 * fixes to it directly.
 */
package in.lansavik.android.core.models.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VymoLocations implements Serializable {
    private List<VymoLocation> locations;

    public VymoLocations() {
        locations = new ArrayList<VymoLocation>();
    }

    public List<VymoLocation> getLocations() {
        return locations;
    }
}

/*
 * Request body pairing a user code with a list of locations; the list is stored by reference, and
 * getVymoLocations and setVymoLocations read and write the field named locations.
 */
package in.lansavik.android.core.models.location;

import java.util.ArrayList;

public class VymoLocationRequest {
    private String user_code;
    private ArrayList<VymoLocation> locations;

    public VymoLocationRequest(String user_code, ArrayList<VymoLocation> vymoLocations) {
        this.user_code = user_code;
        this.locations = vymoLocations;
    }

    public String getUser_code() {
        return user_code;
    }

    public ArrayList<VymoLocation> getVymoLocations() {
        return locations;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public void setVymoLocations(ArrayList<VymoLocation> vymoLocations) {
        this.locations = vymoLocations;
    }
}

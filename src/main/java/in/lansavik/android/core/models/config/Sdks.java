/*
 * Wraps a list of Sdk entries held in a field named data; the getter returns the list itself.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class Sdks {
    private List<Sdk> data;

    public List<Sdk> getData() {
        return data;
    }
}

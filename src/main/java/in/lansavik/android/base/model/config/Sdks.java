/*
 * Wraps the list of Sdk entries held under data; the list may be null.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class Sdks {

    private List<Sdk> data;

    public List<Sdk> getData() {
        return data;
    }

}

/*
 * Wraps a map from string keys to KeyValue entries, returned as the HashMap itself so changes made
 * through the getter reach this object.
 */
package in.lansavik.android.core.models.profile;

import in.lansavik.android.core.models.common.KeyValue;

import java.util.HashMap;

public class Searchable {

    private HashMap<String, KeyValue> profile;

    public HashMap<String, KeyValue> getProfile() {
        return profile;
    }
}

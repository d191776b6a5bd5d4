/*
 * Wraps a map from String keys to KeyValue; getProfile returns that same map, so edits through it
 * change this object.
 */
package in.lansavik.android.base.model.profile;

import in.lansavik.android.base.model.common.KeyValue;

import java.util.HashMap;

/**
 * Searchable entity.
 */

public class Searchable {

    private HashMap<String, KeyValue> profile;

    public HashMap<String, KeyValue> getProfile() {
        return profile;
    }

}

/*
 * Keeps a lazily created map from each string key to a set of distinct string values. Subclasses
 * define load to fill it from typed data. Reads and removals return quietly, with getValues giving
 * null, until something has been added.
 */
package app.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class KeyedSetCache {

    protected Map<String, Set<String>> cache;

    /**
     * Duplicate values for a key collapse because each key holds a HashSet; the put is harmless
     * when the set already existed.
     */
    public void addValue(String key, String value) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        Set<String> values = cache.get(key);
        if (values == null) {
            values = new HashSet<>();
        }
        values.add(value);
        cache.put(key, values);
    }

    public void addValues(String key, List<String> values) {
        for (String value : values) {
            addValue(key, value);
        }
    }

    public Set<String> getValues(String key) {
        if (cache == null) return null;
        return cache.get(key);
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    public void remove(String key) {
        if (cache == null) return;
        cache.remove(key);
    }

    public abstract void load(String key, Object value, String type);

}

/*
 * Map-backed context holding function outputs by variable name; extra lookup parameters are
 * ignored.
 */
package in.lansavik.core.eval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultContext implements IContext {

    Map<String, Object> result = new HashMap<>();

    @Override
    public Object get(String key, String... params) {
        return result.get(key);
    }

    @Override
    public List<String> getAllKeys() {
        // Returns a copy, so callers can modify the list without touching the map.
        return new ArrayList<>(result.keySet());
    }

    /**
     * Copies every key of another context, overwriting same-named entries; a null or empty key
     * list copies nothing.
     */
    public void initialise(IContext context) {
        List<String> allKeys = context.getAllKeys();
        if (allKeys != null && !allKeys.isEmpty()) {
            for (String key : allKeys) {
                result.put(key, context.get(key));
            }
        }
    }

    public void set(String key, Object value) {
        result.put(key, value);
    }

}

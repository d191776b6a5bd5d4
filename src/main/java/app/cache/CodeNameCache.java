/*
 * Loads a list of CodeName items into the keyed-set cache, grouping each name under its code.
 */
package app.cache;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class CodeNameCache extends KeyedSetCache {

    @Override
    public void load(String key, Object value, String type) {
        for (CodeName codeName : (List<CodeName>) value) {
            addValue(codeName.getCode(), codeName.getName());
        }
    }
}

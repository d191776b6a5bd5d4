/*
 * Serves evaluator lookups from a map supplied through setValues, which must be called before get.
 * VymoContextUtil.buildFormContext fills it with the current form's field values.
 */
package app.leads.context;

import in.lansavik.core.eval.IContext;

import java.util.List;
import java.util.Map;

public class MapContext implements IContext {

    private Map<String,Object> values;

    public void setValues(Map<String,Object> values){
        this.values = values;
    }

    @Override
    public Object get(String s, String... strings) {
        try {
            Object attributeValue = values.get(s);
            if (attributeValue == null) {
                return getClass().getDeclaredField(s);
            }
            return attributeValue;
        } catch (NoSuchFieldException ex) {
            return null;
        }
    }

    @Override
    public List<String> getAllKeys() {
        return null;
    }

}

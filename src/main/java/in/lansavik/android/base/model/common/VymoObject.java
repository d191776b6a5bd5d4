/*
 * Holds an object's code, name, description, state, start state, module and tier codes, primary
 * keys and two maps. getAttribute reads from a String-only view of the raw attributes map, which
 * createDerivedAttributes builds lazily on the first call. Values that are not Strings are logged
 * and left out of that view.
 */
package in.lansavik.android.base.model.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VymoObject {

    private String code;

    private String name;

    private String description;

    private String state;
    private String TAG = "VymoObject";

    private Map<String, String> derivedAttributes;


    /**
     * The view is built only once, so changes made to attributes after the first call are not
     * seen. A key that is missing, or whose value was not a String, returns null.
     */
    public String getAttribute(String key) {
        if (derivedAttributes == null) {
            derivedAttributes = new HashMap<>();
            createDerivedAttributes();
        }
        return derivedAttributes.get(key);
    }

    private void createDerivedAttributes() {
        // A null attributes map leaves the view empty, so every lookup returns null.
        if (attributes != null) {
            for (String key : attributes.keySet()) {
                // instanceof is false for null, so keys mapped to null are logged and skipped as
                // well.
                if (attributes.get(key) instanceof String) {
                    derivedAttributes.put(key, attributes.get(key).toString());
                } else {
                    Log.e(TAG, "Value is wrong in inputs_map for key " + key + " value is " + attributes.get(key));
                }
            }
        }
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getStartState() {
        return startState;
    }

    public String getName() {
        return name;
    }

    public String getModuleCode() {
        return this.moduleCode;
    }

    public String getTierCode() {
        return tierCode;
    }

    public Map<String, String> getVoModule() {
        return voModule;
    }

    public String getPrimaryKeys() {
        return primaryKeys;
    }


    private String startState;
    private String moduleCode;
    private String tierCode;
    private Map<String, Object> attributes;
    private Map<String, String> voModule;
    private String primaryKeys;

    public void setCode(String code) {
        this.code = code;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartState(String startState) {
        this.startState = startState;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTierCode(String tierCode) {
        this.tierCode = tierCode;
    }


}

/*
 * Pairs a selected input field with a map from string keys to lists of input fields. Both can be
 * given to the constructor and replaced later through the setters, and neither is checked for
 * null.
 */
package in.lansavik.android.core.models.inputfields;

import java.util.List;
import java.util.Map;

public class SifgOptions {
    private Map<String, List<InputFieldType>> inputs;
    private InputFieldType selection;

    public SifgOptions(InputFieldType selection, Map<String, List<InputFieldType>> inputs) {
        this.selection = selection;
        this.inputs = inputs;
    }

    public Map<String, List<InputFieldType>> getInputs() {
        return this.inputs;
    }

    public InputFieldType getSelection() {
        return this.selection;
    }

    public void setInputs(Map<String, List<InputFieldType>> inputs) {
        this.inputs = inputs;
    }

    public void setSelection(InputFieldType selection) {
        this.selection = selection;
    }
}

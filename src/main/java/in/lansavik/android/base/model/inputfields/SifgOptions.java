/*
 * Pairs a selection field with a map from keys to lists of further input fields. Both are given at
 * construction and can be read or replaced through Lombok accessors.
 */
package in.lansavik.android.base.model.inputfields;

import in.lansavik.android.base.inputfields.InputFieldType;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SifgOptions {

    private InputFieldType selection;

    private Map<String, List<InputFieldType>> inputs;

    public SifgOptions(InputFieldType selection, Map<String, List<InputFieldType>> inputs) {
        this.selection = selection;
        this.inputs = inputs;
    }
}

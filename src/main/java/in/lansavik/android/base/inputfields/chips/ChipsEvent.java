/*
 * Carries a list of input field types as an event payload, storing the given list reference and
 * returning it unchanged.
 */
package in.lansavik.android.base.inputfields.chips;

import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.List;

public class ChipsEvent {

    List<InputFieldType> items;

    public ChipsEvent(List<InputFieldType> items) {
        this.items = items;
    }

    public List<InputFieldType> getItems() {
        return this.items;
    }
}

/*
 * Holds one selectable row: an id, a value, a list of CodeName options and a default selection
 * string. Nothing here checks that defaultSelection matches any option, and any field that is
 * never set stays null.
 */
package in.lansavik.android.core.models.cardreader;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ScanSelectionRowData {
    private String defaultSelection;
    private String id;
    private List<CodeName> selectionOptions;
    private String value;

    public String getDefaultSelection() {
        return this.defaultSelection;
    }

    public String getId() {
        return this.id;
    }

    public List<CodeName> getSelectionOptions() {
        return this.selectionOptions;
    }

    public String getValue() {
        return this.value;
    }

    public void setDefaultSelection(String defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself without copying, so later changes to that list show through
     * getSelectionOptions.
     */
    public void setSelectionOptions(List<CodeName> selectionOptions) {
        this.selectionOptions = selectionOptions;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

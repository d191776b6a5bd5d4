/*
 * Describes one row of scanned data: an id, the value read, the CodeName options offered for it
 * and a default choice. The default is a plain string and is not checked against the options, so
 * it may match none of them; all fields are set and read without validation.
 */
package in.lansavik.android.base.model.cardreader;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ScanSelectionRowData {
    private String id;
    private String value;
    private List<CodeName> selectionOptions;
    private String defaultSelection;


    public String getDefaultSelection() {
        return defaultSelection;
    }

    public String getId() {
        return id;
    }

    public List<CodeName> getSelectionOptions() {
        return selectionOptions;
    }

    public String getValue() {
        return value;
    }

    public void setDefaultSelection(String defaultSelection) {
        this.defaultSelection = defaultSelection;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelectionOptions(List<CodeName> selectionOptions) {
        this.selectionOptions = selectionOptions;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

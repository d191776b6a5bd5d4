/*
 * Holds a dialog's name and its list of ScanSelectionRowData rows; setRowData keeps the given list
 * itself, so later changes to it show through getRowData.
 */
package in.lansavik.android.core.models.cardreader;

import java.util.List;

public class ScanDialogData {
    private String name;
    private List<ScanSelectionRowData> rowData;

    public String getName() {
        return this.name;
    }

    public List<ScanSelectionRowData> getRowData() {
        return this.rowData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRowData(List<ScanSelectionRowData> rowData) {
        this.rowData = rowData;
    }
}

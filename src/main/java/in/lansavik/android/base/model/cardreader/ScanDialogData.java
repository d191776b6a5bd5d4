/*
 * Carries the content of a scan selection dialog: a name and the rows to show, each a
 * ScanSelectionRowData, stored and returned without copying or checks.
 */
package in.lansavik.android.base.model.cardreader;

import java.util.List;

public class ScanDialogData {

    private String name;
    private List<ScanSelectionRowData> rowData;


    public String getName() {
        return name;
    }

    public List<ScanSelectionRowData> getRowData() {
        return rowData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRowData(List<ScanSelectionRowData> rowData) {
        this.rowData = rowData;
    }
}

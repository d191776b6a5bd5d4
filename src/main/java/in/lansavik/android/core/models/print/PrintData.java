/*
 * Recursive print element: a type, a value, an alignment, an encoding and a style, plus header
 * cells and rows that nest further PrintData through PrintColumn, and a PrintContext binding.
 */
package in.lansavik.android.core.models.print;

import java.util.List;

public class PrintData {

    private String type;
    private String value;
    private String alignment;
    private String encoding;
    private PrintStyleAttribute style;
    private List<PrintData> th;
    private List<PrintColumn> tableDataRows;
    private PrintContext context;

    /**
     * Shallow copy: the new object shares the style, the th and tableDataRows lists and the
     * context with the source. Only value can later differ, through setValue, so templates can be
     * filled in without rewriting the original's value.
     */
    public PrintData(PrintData printData) {
        type = printData.getType();
        value = printData.getValue();
        alignment = printData.getAlignment();
        encoding = printData.getEncoding();
        style = printData.getStyle();
        th = printData.getTh();
        tableDataRows = printData.getTableDataRows();
        context = printData.getContext();
    }

    public String getAlignment() {
        return alignment;
    }

    public PrintContext getContext() {
        return context;
    }

    public String getEncoding() {
        return encoding;
    }

    public PrintStyleAttribute getStyle() {
        return style;
    }

    public List<PrintColumn> getTableDataRows() {
        return tableDataRows;
    }

    public List<PrintData> getTh() {
        return th;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets just type, value and alignment; encoding, style, th, tableDataRows and context stay
     * null, so readers must handle null for them.
     */
    public PrintData(String type, String value, String alignment) {
        this.type = type;
        this.value = value;
        this.alignment = alignment;
    }
}

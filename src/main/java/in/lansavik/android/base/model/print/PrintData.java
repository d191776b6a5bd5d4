/*
 * One print element with a type, alignment, value and encoding, an optional style and context, and
 * nested th entries and table rows. Each row is a PrintColumn whose cells are again PrintData, so
 * the structure can nest to any depth.
 */
package in.lansavik.android.base.model.print;

import java.util.List;

public class PrintData {
    private PrintStyleAttribute style;
    private String type, alignment, value, encoding;
    private List<PrintData> th;
    private List<PrintColumn> tableDataRows;
    private PrintContext context;

    /**
     * Shallow copy: style, context, th and tableDataRows are shared with data, so changes to those
     * objects or lists show in both. Passing null throws NullPointerException.
     */
    public PrintData(PrintData data) {
        this.type = data.getType();
        this.value = data.getValue();
        this.alignment = data.getAlignment();
        this.encoding = data.getEncoding();
        this.style = data.getStyle();
        this.th = data.getTh();
        this.tableDataRows = data.getTableDataRows();
        this.context = data.getContext();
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

    /**
     * Changes only this instance's value, even when the instance was made by the copy constructor.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves style, encoding, context, th and tableDataRows null.
     */
    public PrintData(String type, String value, String alignment) {
        this.type = type;
        this.value = value;
        this.alignment = alignment;

    }
}

/*
 * Read-only table row for printing: its cells as PrintData and a PrintContext kept as the row's
 * validation.
 */
package in.lansavik.android.core.models.print;

import java.util.List;

public class PrintColumn {

    private List<PrintData> cols;
    private PrintContext validation;

    public List<PrintData> getCols() {
        return cols;
    }

    public PrintContext getValidation() {
        return validation;
    }
}

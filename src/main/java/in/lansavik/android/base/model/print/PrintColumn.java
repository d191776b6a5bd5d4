/*
 * Groups a list of PrintData cells with a PrintContext kept under the name validation.
 */
package in.lansavik.android.base.model.print;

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

/*
 * Request pairing a code with a list of PrintSyncData; the setter keeps the caller's list
 * reference, so later edits to that list change this request.
 */
package in.lansavik.android.base.model.print;

import java.util.List;

public class PrintSyncRequest {
    private String code;
    private List<PrintSyncData> prints;

    public String getCode() {
        return code;
    }

    public List<PrintSyncData> getPrints() {
        return prints;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setPrints(List<PrintSyncData> prints) {
        this.prints = prints;
    }
}

/*
 * Request body pairing a code with a list of PrintSyncData entries, filled through setters; both
 * fields are null until set.
 */
package in.lansavik.android.core.models.print;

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

/*
 * Tracks print counts with a list of Long values plus a total counter and a maximum counter, both
 * starting at 0.
 */
package in.lansavik.android.base.model.print;

import java.util.ArrayList;
import java.util.List;

public class LeadPrintData {
    /**
     * Starts as an empty list rather than null, but setDate may replace it with any list,
     * including null.
     */
    private List<Long>   date = new ArrayList<>();
    private int totalPrint = 0;
    private int maxPrint = 0;

    public List<Long> getDate() {
        return date;
    }

    public int getMaxPrint() {
        return maxPrint;
    }

    public int getTotalPrint() {
        return totalPrint;
    }

    public void setDate(List<Long> date) {
        this.date = date;
    }

    public void setMaxPrint(int maxPrint) {
        this.maxPrint = maxPrint;
    }

    public void setTotalPrint(int totalPrint) {
        this.totalPrint = totalPrint;
    }
}

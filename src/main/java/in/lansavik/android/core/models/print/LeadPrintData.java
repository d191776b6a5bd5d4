/*
 * Mutable record of a lead's print history: a list of Long date values, a running total of prints
 * and a maximum, each read and replaced through plain getters and setters.
 */
package in.lansavik.android.core.models.print;

import java.util.ArrayList;
import java.util.List;

public class LeadPrintData {

    /**
     * Starts as an empty list rather than null, so it can be iterated before setDate runs, though
     * setDate may still store null.
     */
    private List<Long> date = new ArrayList<>();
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

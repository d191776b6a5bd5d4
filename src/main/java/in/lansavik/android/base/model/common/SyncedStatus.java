/*
 * Tracks progress of a paged sync: a timestamp, the time the first page was requested, and running
 * counts of pages and records, all starting at zero.
 */
package in.lansavik.android.base.model.common;

public class SyncedStatus {
    private long timestamp=0;
    private  long firstPageCallTimestamp=0;
    private int noOfPages=0;
    private int noOfRecords=0;
    /**
     * Adds to the running total rather than replacing it, so 0, then add 20, then add 15 gives 35;
     * setNoOfRecords overwrites the total instead.
     */
    public void addNoOfRecords(int noOfRecords) {
        this.noOfRecords += noOfRecords;
    }

    public long getFirstPageCallTimestamp() {
        return firstPageCallTimestamp;
    }

    public int getNoOfPages() {
        return noOfPages;
    }

    public int getNoOfRecords() {
        return noOfRecords;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void increasePageCount(){noOfPages++;}
    public void setFirstPageCallTimestamp(long timestamp){this.firstPageCallTimestamp=timestamp;}
    public void setNoOfPages(int pages){this.noOfPages=pages;}
    public void setNoOfRecords(int records){this.noOfRecords=records;}
    public void setTimestamp(long timestamp){this.timestamp=timestamp;}
}

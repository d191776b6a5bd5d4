package in.lansavik.android.core.models.print;

/**
 * One print of a lead, reported by the time it was printed.
 */
public class PrintSyncData {

    private Long date;

    public PrintSyncData(Long date) {
        this.date = date;
    }
}

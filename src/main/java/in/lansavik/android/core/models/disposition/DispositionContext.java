package in.lansavik.android.core.models.disposition;

public class DispositionContext {

    /**
     * Id of the items that need to be disposed
     */
    private String calendarItemCode;

    /**
     * Defaults to false. dispose and dispositionCalendarCode have setters but no getters, so they
     * are write-only here.
     */
    private boolean dispose;

    /**
     * Code of the disposition used for performing disposition
     */
    private String dispositionCalendarCode;

    public String getCalendarItemCode() {
        return calendarItemCode;
    }

    public void setCalendarItemCode(String calendarItemCode) {
        this.calendarItemCode = calendarItemCode;
    }

    public void setDispose(boolean dispose) {
        this.dispose = dispose;
    }

    public void setDispositionCalendarCode(String dispositionCalendarCode) {
        this.dispositionCalendarCode = dispositionCalendarCode;
    }
}

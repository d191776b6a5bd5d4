/*
 * Collects a calendar item code, a dispose flag and a disposition calendar code. Only
 * calendarItemCode can be read back here; the other two fields only have setters.
 */
package in.lansavik.android.base.model.disposition;

public class DispositionContext {

    private String calendarItemCode;
    /**
     * Stays false until setDispose is called.
     */
    private boolean dispose;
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

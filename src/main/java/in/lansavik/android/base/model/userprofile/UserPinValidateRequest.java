/*
 * Request to validate a PIN, carrying encPin with lastUpdatedDate and attemptsRemaining values and
 * a sync flag, all settable and readable.
 */
package in.lansavik.android.base.model.userprofile;

public class UserPinValidateRequest {
    private String encPin;
    private long lastUpdatedDate;
    private int attemptsRemaining;
    /**
     * Reads false when setSync is never called; the class itself never consults it.
     */
    private boolean sync;

    public int getAttemptsRemaining() {
        return attemptsRemaining;
    }

    public String getEncPin() {
        return encPin;
    }

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public boolean isSync() {
        return sync;
    }

    public void setAttemptsRemaining(int attemptsRemaining) {
        this.attemptsRemaining = attemptsRemaining;
    }

    public void setEncPin(String encPin) {
        this.encPin = encPin;
    }

    public void setLastUpdatedDate(long lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}

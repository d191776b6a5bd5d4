package in.lansavik.android.core.models.userprofile;

/**
 * Represents a request object to validate a user's PIN.
 */
public class UserPinValidateRequest {

    /**
     * The encrypted PIN to be validated.
     */
    private String encPin;

    /**
     * The number of attempts remaining.
     */
    private int attemptsRemaining;

    /**
     * The timestamp of the last time the PIN was updated.
     */
    private long lastUpdatedDate;

    /**
     * Sync flag of the request.
     */
    private boolean sync;

    /**
     * Gets the number of attempts remaining.
     *
     * @return The number of attempts remaining.
     */
    public int getAttemptsRemaining() {
        // Primitive fields default to 0 and false, so an unset request cannot be told apart from
        // one set to those values.
        return attemptsRemaining;
    }

    /**
     * Gets the encrypted PIN to be validated.
     *
     * @return The encrypted PIN.
     */
    public String getEncPin() {
        return encPin;
    }

    /**
     * Gets the timestamp of the last time the PIN was updated.
     *
     * @return The timestamp of the last update.
     */
    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    /**
     * Gets the sync flag of the request.
     *
     * @return The sync flag.
     */
    public boolean isSync() {
        return sync;
    }

    /**
     * Sets the number of attempts remaining.
     *
     * @param attemptsRemaining The number of attempts remaining.
     */
    public void setAttemptsRemaining(final int attemptsRemaining) {
        // No range check, so zero or negative counts are kept as they are.
        this.attemptsRemaining = attemptsRemaining;
    }

    /**
     * Sets the encrypted PIN to be validated.
     *
     * @param encPin The encrypted PIN.
     */
    public void setEncPin(final String encPin) {
        // Stored as given; no encryption is applied here.
        this.encPin = encPin;
    }

    /**
     * Sets the timestamp of the last time the PIN was updated.
     *
     * @param lastUpdatedDate The timestamp of the last update.
     */
    public void setLastUpdatedDate(final long lastUpdatedDate) {
        // No conversion is done; the value is stored in whatever unit the caller uses.
        this.lastUpdatedDate = lastUpdatedDate;
    }

    /**
     * Sets the sync flag of the request.
     *
     * @param sync The sync flag.
     */
    public void setSync(final boolean sync) {
        // Defaults to false until set.
        this.sync = sync;
    }
}

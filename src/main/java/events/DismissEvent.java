package events;

/**
 * Posted when a screen dismisses itself; the code tells subscribers which dismissal it was.
 */
public class DismissEvent {

    private final int code;

    public DismissEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package events;

/**
 * Posted when a screen of a flow dismisses itself; a screen behind it that listens closes too when
 * the count is positive.
 */
public class DismissEvent {
    private final int count;

    public DismissEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

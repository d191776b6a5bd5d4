package events;

/**
 * Posted when a screen dismisses itself at the end of its flow, with a count of dismissals.
 */
public class DismissEvent {
    private final int count;

    public DismissEvent(int count) {
        this.count = count;
    }
}

package queue.fusion;

/**
 * Adds fusion mode negotiation on top of the basic queue operations.
 */
public interface FusionQueue<T> extends SimpleQueue<T> {

    /**
     * Requests a fusion mode from this queue.
     *
     * @param requestedMode the requested fusion mode
     * @return the resulting fusion mode
     */
    int requestFusion(int requestedMode);
}

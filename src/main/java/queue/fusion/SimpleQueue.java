package queue.fusion;

/**
 * A minimal queue.
 *
 * @param <T> the value type
 */
public interface SimpleQueue<T> {

    /**
     * Offers an item to this queue.
     *
     * @param t the item to offer to the queue
     * @return {@code true} if the queue accepted the item
     */
    boolean offer(T t);

    /**
     * Retrieves and removes the head of this queue.
     *
     * @return the item retrieved
     * @throws Exception exceptions from the item generator method
     */
    T poll() throws Exception;

    /**
     * Returns {@code true} if this queue is empty.
     *
     * @return {@code true} if this queue is empty
     */
    boolean isEmpty();

    /**
     * Removes everything from the queue.
     */
    void clear();
}

package api;

/**
 * Receives the outcome of an {@link ApiRequest}: the parsed body, or a message for the user, then
 * onTaskEnd once either has been delivered.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    default void onError(String error) {
    }

    /** Failures arrive here; by default they go on to {@link #onError(String)}. */
    default void onFailure(String error) {
        onError(error);
    }

    default void onTaskEnd() {
    }
}

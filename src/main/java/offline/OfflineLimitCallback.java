package offline;

/**
 * Answer of the offline update limit check: onStart, then the result (onResult and onSuccess
 * carry the same value) or onError, then onCompletion.
 */
public interface OfflineLimitCallback<T> {

    default void onStart() {
    }

    default void onResult(T data) {
    }

    default void onSuccess(T data) {
    }

    default void onError(Throwable e) {
    }

    default void onCompletion() {
    }
}

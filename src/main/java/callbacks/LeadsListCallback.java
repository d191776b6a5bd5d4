package callbacks;

/**
 * A TaskCallback told apart when a cached result was delivered first and the server result then
 * arrives: as a refresh, a failed refresh, or a refresh skipped because the cache is kept.
 */
public interface LeadsListCallback<T> extends TaskCallback<T> {

    default void onCacheRefreshSuccess(T result) {
        onSuccess(result);
    }

    default void onCacheRefreshFailure(String error) {
        onFailure(error);
    }

    default void onCacheRefreshSkipped(T result) {
    }
}

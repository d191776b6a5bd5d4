package callbacks;

import android.content.Context;

/**
 * Receives the outcome of a server task: onSuccess with the parsed response or onFailure with a
 * message, then onTaskEnd. getActivity names the screen the task serves; the task uses it for its
 * dialogs and leaves a finished screen alone.
 */
public interface TaskCallback<T> {

    void onSuccess(T result);

    default void onFailure(String error) {
    }

    default Context getActivity() {
        return null;
    }

    default void onTaskEnd() {
    }
}

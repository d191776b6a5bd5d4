package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {

    /**
     * Runs task callbacks one at a time, in order, on a background thread.
     */
    public static final Executor BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskExecutors() {
    }
}

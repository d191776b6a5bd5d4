/*
 * Wraps another executor so that, once shutdown is called, new tasks are dropped and tasks already
 * queued skip their body when they run.
 */
package app.image2;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CancellableExecutor implements Executor {

    private final Executor delegate;
    private final AtomicBoolean isShutdown = new AtomicBoolean();

    public CancellableExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    private void runIfActive(Runnable command) {
        if (isShutdown.get()) return;
        command.run();
    }

    @Override
    public void execute(Runnable command) {
        if (isShutdown.get()) return;
        // The flag is checked again inside the lambda because shutdown can happen after submission
        // but before the delegate runs it.
        delegate.execute(() -> runIfActive(command));
    }

    public void shutdown() {
        isShutdown.set(true);
    }
}

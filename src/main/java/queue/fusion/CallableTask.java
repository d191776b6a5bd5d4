/*
 * Narrows Callable so that call() declares no checked exception, and callers need no try/catch.
 */
package queue.fusion;

import java.util.concurrent.Callable;

public interface CallableTask<T> extends Callable<T> {

    @Override
    T call();
}

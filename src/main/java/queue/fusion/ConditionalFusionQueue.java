package queue.fusion;

import io.reactivex.disposables.Disposable;

/**
 * A fusion-capable queue that can also be disposed.
 *
 * @param <T> the value type
 */
public interface ConditionalFusionQueue<T> extends FusionQueue<T>, Disposable {

}

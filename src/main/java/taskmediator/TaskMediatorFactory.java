package taskmediator;

import inject.ContextComponentFactory;
import pending.PendingItemMediatorImpl;

public final class TaskMediatorFactory implements ContextComponentFactory {
    /**
     * Returns a new mediator with no item manager set; TaskMediatorInjector sets it.
     */
    public static PendingItemMediatorImpl create() {
        return new PendingItemMediatorImpl();
    }
}

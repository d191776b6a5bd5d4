package taskmediator;

import pending.PendingItemManagerImpl;
import pending.PendingItemMediatorImpl;

public final class TaskMediatorInjector {
    public static void injectHelper(PendingItemMediatorImpl instance, PendingItemManagerImpl itemManager) {
        instance.pendingItemManagerMediatorImpl = itemManager;
    }
}

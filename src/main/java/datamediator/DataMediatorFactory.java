package datamediator;

import app.offlinecache.OfflineCacheManager;
import inject.ContextComponentFactory;

public final class DataMediatorFactory implements ContextComponentFactory {
    /**
     * Returns a new manager with no cache table set; DataMediatorInjector sets it.
     */
    public static OfflineCacheManager create() {
        return new OfflineCacheManager();
    }
}

package datamediator;

import app.offlinecache.OfflineCacheManager;
import app.offlinecache.OfflineCacheTableMediatorImpl;

public final class DataMediatorInjector {
    public static void injectHelper(OfflineCacheManager instance, OfflineCacheTableMediatorImpl table) {
        instance.offlineCacheTableMediatorImpl = table;
    }
}

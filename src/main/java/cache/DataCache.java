package cache;

import java.util.List;

import app.cache2.CacheCallback;
import app.cache2.SyncableCacheItem;
import app.cache2.VersionedCacheItem;
import app.offlinecache2.OfflineDataCache;
import in.lansavik.android.core.models.network.ModelObject;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.OfflineModelObject;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.network.cache.api.DataCacheException;

/**
 * The app's offline cache as screens and tasks use it: keys built from a model class and code,
 * and reads and writes that pick the offline store for the kind of object (generic object by
 * URL, list container by URL, or model by its own key).
 */
public class DataCache {

    private static volatile DataCache instance;

    private final OfflineDataCache store;

    DataCache(OfflineDataCache store) {
        this.store = store;
    }

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache(OfflineDataCache.getInstance());
                }
            }
        }
        return instance;
    }

    // Keys

    /**
     * The key (model URL) of the model of that class with that code; null for a class that is not
     * an offline model.
     */
    @SuppressWarnings("unchecked")
    public String buildModelUrl(Class<?> clazz, String code) {
        return store.buildModelUrl((Class<? extends ModelObjectBaseResponse>) clazz, code);
    }

    public String buildKey(Class<?> clazz, String code) {
        return buildModelUrl(clazz, code);
    }

    public String createKey(Class<?> clazz, String code) {
        return buildModelUrl(clazz, code);
    }

    public String getKey(Class<?> clazz, String code) {
        return buildModelUrl(clazz, code);
    }

    public String getCacheKey(Class<?> clazz, String code) {
        return buildModelUrl(clazz, code);
    }

    public String key(Class<?> clazz, String code) {
        return buildModelUrl(clazz, code);
    }

    public String buildUrl(Class<?> clazz, String code) {
        return buildModelUrl(clazz, code);
    }

    public List<String> getKeysWithPrefix(String prefix) {
        return store.getObjectKeys(prefix);
    }

    // Reads

    /**
     * What is cached at the URL: a generic object, else a list container, else a model.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String url) throws DataCacheException {
        Object object = store.getObject(url);
        if (object == null && store.hasContainer(url)) {
            object = store.getContainerObject(url);
        }
        if (object == null) {
            object = store.getModel(url);
        }
        return (T) object;
    }

    /**
     * With fallback, whatever get(url) finds; without it, only a model stored under the key.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String url, boolean fallback) throws DataCacheException {
        return fallback ? get(url) : (T) store.getModel(url);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz, String code) throws DataCacheException {
        String key = buildModelUrl(clazz, code);
        return key == null ? null : (T) store.getModel(key);
    }

    public ModelObject read(String key) throws DataCacheException {
        return store.getModel(key);
    }

    public ModelObject getModelResponse(String url) throws DataCacheException {
        return store.getModel(url);
    }

    public Object getGenericObject(String url) throws DataCacheException {
        return store.getObject(url);
    }

    /**
     * How many results the cache holds over all pages of the list URL.
     */
    public int getTotalCount(String url) throws DataCacheException {
        return store.countResults(url);
    }

    public boolean hasContainer(String url) {
        return store.hasContainer(url);
    }

    public SyncableCacheItem getContainerEntry(String url) {
        return store.getContainerEntry(url);
    }

    public VersionedCacheItem getModelEntry(String url) {
        return store.getModelEntry(url);
    }

    public List<VersionedCacheItem> getAllModels() {
        return store.getAllModels();
    }

    // Writes

    /**
     * Keeps the object under the URL: a list container or a model by its own annotation, any
     * other offline object as it is.
     */
    public void put(String url, Object object) throws DataCacheException {
        if (object == null) {
            return;
        }
        if (object.getClass().getAnnotation(OfflineContainerObject.class) != null) {
            store.saveContainer(url, null, object);
        } else if (object.getClass().getAnnotation(OfflineModelObject.class) != null) {
            store.saveModel(object, null, null);
        } else {
            store.saveObject(url, object);
        }
    }

    /**
     * A list response; internal lists stay on the device and are not synced.
     */
    public void put(String url, UrlInterceptor interceptor, Object object, boolean isInternalCache) throws DataCacheException {
        store.saveAnnotatedContainer(url, interceptor, object, isInternalCache);
    }

    /**
     * A model under its key. containerRef is not read: listing a model in a container takes the
     * container's URL and reference name (saveModel), and every caller passes null
     * (LeadUtil.cacheLead a task id that its own caller leaves null).
     */
    public void put(Object model, String key, String containerRef) throws DataCacheException {
        if (model == null) {
            return;
        }
        if (model.getClass().getAnnotation(OfflineModelObject.class) != null) {
            store.saveModel(model, null, null);
        } else {
            store.saveObject(key, model);
        }
    }

    public void saveContainer(String url, UrlInterceptor interceptor, Object object) throws DataCacheException {
        store.saveContainer(url, interceptor, object);
    }

    /**
     * A complete model; with a container URL and reference it is also listed there.
     */
    public void saveModel(Object model, String containerUrl, String referenceName) throws DataCacheException {
        store.saveModel(model, containerUrl, referenceName);
    }

    public void save(Object model, String containerUrl, String referenceName) throws DataCacheException {
        saveModel(model, containerUrl, referenceName);
    }

    public void store(Object model, String containerUrl, String referenceName) throws DataCacheException {
        saveModel(model, containerUrl, referenceName);
    }

    public void saveModelWithExtent(Object model, String containerUrl, String referenceName, int extent) throws DataCacheException {
        store.saveModelWithExtent(model, containerUrl, referenceName, extent);
    }

    /**
     * A model known only as far as lists show it (its prefetch extent).
     */
    public void saveWithPrefetch(Object model, String containerUrl, String referenceName, int prefetchExtent) throws DataCacheException {
        store.saveModelWithExtent(model, containerUrl, referenceName, prefetchExtent);
    }

    /**
     * Stores a list copy of a model; a fuller copy already cached is kept.
     */
    public void update(Object model, Object cached, String containerRef) throws DataCacheException {
        if (model == null) {
            return;
        }
        OfflineModelObject annotation = model.getClass().getAnnotation(OfflineModelObject.class);
        if (annotation == null) {
            return;
        }
        store.saveModelWithExtent(model, null, null, annotation.prefetchExtent());
    }

    /**
     * Drops the copy kept under a temporary key (a record created offline) once the server's
     * copy is stored, and takes it out of its list.
     */
    public void replaceKey(String oldKey, String oldCode, String containerUrl, String referenceName) {
        store.removeModelFromContainer(oldKey, oldCode, containerUrl, referenceName);
    }

    public void remove(String key) {
        store.removeObject(key);
        if (store.getModelEntry(key) != null) {
            store.removeModel(key);
        }
    }

    public void removeModel(String key) {
        store.removeModel(key);
    }

    public void removeWithPrefix(String prefix) {
        store.removeObjectsWithPrefix(prefix);
    }

    public void clearAll() {
        store.clearAll();
    }

    public void addListener(CacheCallback callback) {
        store.addListener(callback);
    }
}

/*
 * Keeps offline copies of annotated containers, models and generic objects as a singleton. It
 * holds three concurrent in-memory maps, each mirrored in a database table reached through the
 * mediator's offline cache controller. A save stamps the sync time and deep-clones the object,
 * turns annotated reference getters into separate model entries plus code lists, serializes
 * everything with Gson, and hands the list to storeEntries. storeEntries writes the maps and the
 * table, then notifies listeners. A read deep-clones the cached object and puts referenced models
 * back through setters, looking them up by code. The constructor fills the maps from the table,
 * containers first, then models, then objects.
 */
package app.offlinecache2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.gson.JsonSyntaxException;

import component.AppComponent;

import in.lansavik.android.base.database.DataBaseException;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.ListResponseWrapper;
import in.lansavik.android.core.models.network.ModelObject;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.OfflineGenericObject;
import in.lansavik.android.core.models.network.OfflineModelObject;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.models.network.cache.ListReferenceWrapper;
import in.lansavik.android.core.models.network.cache.ReferenceWrapper;
import in.lansavik.android.core.models.network.cache.SingleRefereneWrapper;
import in.lansavik.android.core.models.util.Util;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.cache.impl.core.model.CachedContainerObjectImpl;
import in.lansavik.android.core.network.cache.impl.core.model.CachedModelObjectImpl;
import in.lansavik.android.core.network.cache.impl.core.model.CachedObjectImpl;
import in.lansavik.android.core.utils.CustomCloner;
import in.lansavik.android.core.utils.ReflectionUtils;
import in.lansavik.android.mediator.util.BaseUrlEnumConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.CacheCallback;
import app.cache2.CacheItem;
import app.cache2.SyncableCacheItem;
import app.cache2.VersionedCacheItem;
import mediator.Mediator;

/**
 * DataCache for storing containers and models to and from the underlying database.
 *
 */
public class OfflineDataCache {

    private static final String TAG = "DataCache";

    /**
     * One shared deep cloner. Every save and most reads copy objects through it, so callers never
     * hold the instance kept in a map.
     */
    private static final CustomCloner cloner = CustomCloner.getInstance();
    /**
     * Built eagerly when the class initializes, so the database load in the constructor happens on
     * first use of the class.
     */
    private static final OfflineDataCache instance = new OfflineDataCache();
    /**
     * Copy-on-write so the notify loops can iterate while addListener runs, without
     * concurrent-modification errors.
     */
    private List<CacheCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Model entries keyed by model URL with the offline-cache parameter removed. Each entry
     * carries the extent it was saved with, which storeEntries and loadModel compare.
     */
    private Map<String, CachedModelObjectImpl> modelCache = new ConcurrentHashMap<String, CachedModelObjectImpl>();
    /**
     * Container entries, including list responses, keyed by the stripped request URL.
     * getListResponse and countResults read pages from here.
     */
    private Map<String, CachedContainerObjectImpl> containerCache = new ConcurrentHashMap<String, CachedContainerObjectImpl>();
    /**
     * Generic object entries keyed by stripped URL. The prefix queries and prefix removals scan
     * these keys.
     */
    private Map<String, CachedObjectImpl> objectCache = new ConcurrentHashMap<String, CachedObjectImpl>();

    private Mediator services;

    /**
     * Private constructor -- loads the stored containers, models and objects from the database into the in-memory
     * caches, which is what the clients use for reading data.
     */
    private OfflineDataCache() {
        // Must be assigned before the loads, because each load reads the table and Gson through
        // it.
        services = AppComponent.getMediator();
        loadContainers();
        loadModels();
        loadObjects();
    }

    /**
     * Passes the removed entry, which is null when the URL was not cached, to every non-null
     * listener. Unlike the batch notifiers, a listener exception here is not caught and reaches
     * the caller.
     */
    private void notifyModelRemoved(VersionedCacheItem model) {
        for (CacheCallback callback : listeners) {
            if (callback == null) {
                continue;
            }
            callback.onVersionedItemLoaded(model);
        }
    }

    /**
     * Sends the whole batch of stored models to each listener. An exception from one listener is
     * logged so the remaining listeners still run.
     */
    private void notifyModelsStored(List<VersionedCacheItem> models) {
        for (CacheCallback callback : listeners) {
            try {
                callback.onVersionedItemsLoaded(models);
            } catch(Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    }

    /**
     * Same pattern for generic objects: one batch per listener, with exceptions logged rather than
     * rethrown.
     */
    private void notifyObjectsStored(List<CacheItem> objects) {
        for (CacheCallback callback : listeners) {
            try {
                callback.onCacheItemsLoaded(objects);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds the list storeEntries writes for one container. The container comes first, followed
     * by one entry per referenced model that extractReferences collected. Throws when the class
     * lacks the container annotation or does not implement ContainerObject.
     */
    private List<CachedObjectImpl> buildContainerEntries(Object object, String url, UrlInterceptor interceptor, boolean isInternal) throws
            DataCacheException {
        Object clone;
        OfflineContainerObject annotation = object.getClass().getAnnotation(OfflineContainerObject.class);
        if (annotation == null) {
            throw new DataCacheException("Caching a container object without OfflineContainerObject annotation");
        }

        if (object instanceof ContainerObject) {
            ContainerObject containerObj = (ContainerObject) object;
            // The sync time is set on the caller's object before cloning, so both the caller's
            // object and the cached copy carry the same timestamp.
            containerObj.setLastSyncTime(System.currentTimeMillis());
            clone = cloner.deepClone(containerObj);
        } else {
            throw new DataCacheException("Caching a container object without implementing ContainerObject");
        }

        ContainerObject cloneContainer = (ContainerObject) clone;
        List<CachedObjectImpl> cachedObjects = new LinkedList<CachedObjectImpl>();
        // Must run before serialization. For references without retainObjects it replaces the
        // referenced lists on the clone with empty lists, which keeps the models out of the
        // container's JSON.
        Map<String, ReferenceWrapper> references = extractReferences(cachedObjects, clone);
        String serialized = services.getGson().toJson(clone);
        Class clazz = cloneContainer.getClass();
        CachedContainerObjectImpl cached = new CachedContainerObjectImpl(url, clazz, cloneContainer, serialized, references, cloneContainer.getVersion(),
                                                                         interceptor,
                isInternal);
        //Always inserting this as the first element at 0, ahead of the referenced models
        cachedObjects.add(0, cached);
        return cachedObjects;
    }

    /**
     * Appends one model entry to result and returns true. It returns false without adding anything
     * when the object lacks the model annotation or is not a ModelObject. Nested references inside
     * the model are collected into the same list first, so they come before the model itself.
     */
    private boolean collectModelEntry(List<CachedObjectImpl> result, Object object, int extent) {
        Object clone;

        OfflineModelObject annotation = object.getClass().getAnnotation(OfflineModelObject.class);
        if (annotation == null) {
            return false;
        }

        if (object instanceof ModelObject) {
            ModelObject modelObj = (ModelObject) object;
            modelObj.setLastSyncTime(System.currentTimeMillis());
            clone = cloner.deepClone(modelObj);
        } else {
            return false;
        }
        ModelObject cloneModel = (ModelObject) clone;

        Map<String, ReferenceWrapper> references = extractReferences(result, clone);
        String serialized = services.getGson().toJson(clone);
        Class<?> clazz = object.getClass();
        String code = cloneModel.getCode();
        // The entry URL comes from the class annotation and the model's code, so the same model
        // saved through different containers maps to one cache key.
        String url = buildModelUrl((Class<? extends ModelObjectBaseResponse>) clazz, code);
        result.add(new CachedModelObjectImpl(url, clazz, cloneModel, serialized, references, code, cloneModel.getVersion(), extent));
        return true;
    }

    /**
     * Always adds exactly one entry and returns true. When isInternal, which saveObject passes as
     * the annotation's immutable flag, the caller's object is stored as is, with no clone and no
     * reference extraction.
     */
    private boolean collectObjectEntry(List<CachedObjectImpl> result, String url, Object object, boolean isInternal) {
        Object clone = object;
        Map<String, ReferenceWrapper> references = new HashMap<String, ReferenceWrapper>();
        if (!isInternal) {
            clone = cloner.deepClone(object);
            references = extractReferences(result, clone);
        }

        String serialized = services.getGson().toJson(clone);
        Class<?> clazz = clone.getClass();
        CachedObjectImpl cached = new CachedObjectImpl(url, clazz, clone, serialized, references);
        result.add(cached);
        return true;
    }

    /**
     * Rebuilds containerCache from the table rows for the container entry class. A row is skipped
     * when its key or JSON is null, when it fails to parse, or when its stored class name cannot
     * be loaded. The class and URL are not taken from the JSON; they are restored on each entry
     * from the row key and the class name.
     */
    private void loadContainers() {
        Map<String, String> containersMap = services.getOfflineCacheController().getTableMediator()
                                                    .getEntries(CachedContainerObjectImpl.class.getName());
        if (containersMap == null || containersMap.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> entrySet = containersMap.entrySet();
        for (Entry<String, String> entry : entrySet) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            CachedContainerObjectImpl cachedObject = null;
            try {
                cachedObject = services.getGson().fromJson(
                        entry.getValue(), CachedContainerObjectImpl.class);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, e.getMessage());
            }
            if (cachedObject == null) {
                continue;
            }
            Class<?> clazz;
            try {
                clazz = Class.forName(cachedObject.getClassName());
                cachedObject.setUrl(entry.getKey());
                cachedObject.setClazz(clazz);
                containerCache.put(entry.getKey(), cachedObject);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Same row-by-row load as for containers, but with a harsher fallback. Any exception other
     * than a JSON syntax error, and any Error, is recorded as a non-fatal crash, clears the
     * fetched map and stops the load. Entries already put into objectCache stay, and the remaining
     * rows are not read.
     */
    private void loadObjects() {
        Map<String, String> objectsMap = services.getOfflineCacheController().getTableMediator()
                                                 .getEntries(CachedObjectImpl.class.getName());
        if (objectsMap == null || objectsMap.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> entrySet = objectsMap.entrySet();
        for (Entry<String, String> entry : entrySet) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            CachedObjectImpl cachedObjectImpl = null;
            try {
                cachedObjectImpl = services.getGson().fromJson(entry.getValue(), CachedObjectImpl.class);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                services.getUtilProvider().recordNonFatalCrash(e.getMessage());
                objectsMap.clear();
                return;
            } catch (Error e) {
                Log.e(TAG, e.getMessage());
                services.getUtilProvider().recordNonFatalCrash(e.getMessage());
                objectsMap.clear();
                return;
            }
            if (cachedObjectImpl == null) {
                continue;
            }
            Class<?> clazz;
            try {
                clazz = Class.forName(cachedObjectImpl.getClassName());
                cachedObjectImpl.setUrl(entry.getKey());
                cachedObjectImpl.setClazz(clazz);
                objectCache.put(entry.getKey(), cachedObjectImpl);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Fills modelCache row by row, like loadContainers. Bad JSON and unknown class names drop only
     * that row.
     */
    private void loadModels() {
        Map<String, String> modelsMap = services.getOfflineCacheController().getTableMediator()
                                                .getEntries(CachedModelObjectImpl.class.getName());
        if (modelsMap == null || modelsMap.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> entrySet = modelsMap.entrySet();
        for (Entry<String, String> entry : entrySet) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            CachedModelObjectImpl cachedModel = null;
            try {
                cachedModel = services.getGson().fromJson(entry.getValue(), CachedModelObjectImpl.class);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, e.getMessage());
            }
            if (cachedModel == null) {
                continue;
            }
            Class<?> clazz;
            try {
                clazz = Class.forName(cachedModel.getClassName());
                cachedModel.setUrl(entry.getKey());
                cachedModel.setClazz(clazz);
                modelCache.put(entry.getKey(), cachedModel);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Adds or removes one model code in a container's list reference, then writes the whole
     * container back to the table under the same URL. The method returns quietly when the
     * container has no reference of that name. A cached container that is missing is only logged,
     * and a non-list reference is recorded as a crash.
     */
    private void updateContainerReference(String url, String referenceName, String code, boolean isAddType) {
        //Start with container cache and update in the underlying db as well.
        if (containerCache.containsKey(url)) {
            CachedContainerObjectImpl container = containerCache.get(url);
            Map<String, ReferenceWrapper> references = container.getReferences();
            if (references == null || !references.containsKey(referenceName)) {
                return;
            }
            ReferenceWrapper wrapper = references.get(referenceName);
            if (wrapper instanceof ListReferenceWrapper) {
                if (isAddType) {
                    ((ListReferenceWrapper) wrapper).addToReferenceCodes(code);
                } else {
                    ((ListReferenceWrapper) wrapper).removeFromReferenceCodes(code);
                }
                // Only this single table row is rewritten, from the container entry held in
                // containerCache, so the in-memory entry and the stored row stay in step.
                try {
                    services.getOfflineCacheController().getTableMediator().storeEntry(
                            url, CachedContainerObjectImpl.class.getName(), services
                                                                                    .getGson().toJson(container));
                } catch (DataBaseException e) {
                    String errorString = "ERROR : " + e.getMessage();
                    services.getUtilProvider().recordCrash(new Exception(errorString));
                    Log.e(TAG, errorString);
                }
            } else {
                String errorString = "ERROR : Illegal container reference found for container : " + url;
                services.getUtilProvider().recordCrash(new Exception(errorString));
                Log.e(TAG, errorString);
            }
        } else {
            String errorString = "WARNING : Container object is not available in cache : " + url;

            Log.e(TAG, errorString);
        }
    }

    /**
     * Writes each entry to the matching map and to the table row of that entry class, sorting by
     * runtime type. Because the container entry is a CachedObjectImpl too, the model and container
     * checks must come before the catch-all object branch. Entries with a null URL are skipped.
     * Listener notifications happen once, after the whole list has been processed.
     */
    private void storeEntries(List<CachedObjectImpl> cachedEntries) {
        List<SyncableCacheItem> containers = new ArrayList<>();
        List<VersionedCacheItem> models = new ArrayList<>();
        List<CacheItem> entries = new ArrayList<>();

        for (CachedObjectImpl cachedEntry : cachedEntries) {
            String key = cachedEntry.getUrl();
            if (key == null) {
                continue;
            }
            // The offline-cache parameter value is stripped from the URL. The same stripped key is
            // then used for the map and the table row, and it is what the loaders restore as the
            // URL.
            key = key.replace(services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.offline_cached_param).toString(), "");
            if (cachedEntry instanceof CachedModelObjectImpl) {
                CachedModelObjectImpl previousModel = modelCache.get(key);
                CachedModelObjectImpl cachedModel = (CachedModelObjectImpl) cachedEntry;
                if (previousModel != null) {
                    //Keep the cached model when it has a larger extent and the new one has no version or the same version.
                    if (previousModel.getExtent() > cachedModel.getExtent() && (cachedModel.getVersion() == null || cachedModel.getVersion()
                                                                                                                               .equalsIgnoreCase(
                                                                                                                                       previousModel.getVersion())))
                    {
                        continue;
                    }
                }
                modelCache.put(key, cachedModel);
                try {
                    // Database failures are only logged. The map has already been updated, so
                    // memory and table can differ until the next successful store.
                    services.getOfflineCacheController().getTableMediator().storeEntry(key, CachedModelObjectImpl.class.getName(), services.getGson()
                                                                                               .toJson(cachedEntry));
                } catch (DataBaseException e) {
                    Log.e(TAG, e.getMessage());
                }
                models.add(cachedModel);
            } else if (cachedEntry instanceof CachedContainerObjectImpl) {
                CachedContainerObjectImpl cachedContainer = (CachedContainerObjectImpl) cachedEntry;
                containerCache.put(key, cachedContainer);
                try {
                    services.getOfflineCacheController().getTableMediator().storeEntry(key, CachedContainerObjectImpl.class
                            .getName(), services.getGson().toJson(cachedEntry));
                } catch (DataBaseException e) {
                    Log.e(TAG, e.getMessage());
                }
                containers.add(cachedContainer);
            } else {
                objectCache.put(key, cachedEntry);
                try {
                    services.getOfflineCacheController().getTableMediator().storeEntry(key, CachedObjectImpl.class.getName(), services.getGson().toJson(cachedEntry));
                } catch (DataBaseException e) {
                    Log.e(TAG, e.getMessage());
                }
                entries.add(cachedEntry);
            }
        }
        // Each notification is sent even when its list is empty, so every listener sees three
        // calls per store.
        notifyContainersStored(containers);
        notifyModelsStored(models);
        notifyObjectsStored(entries);

    }

    /**
     * Fills each recorded reference on the given object, which is normally a fresh clone, by
     * loading the referenced models and calling the matching setter. A reference that loads to
     * null is skipped. Reflection failures are logged per reference and leave that property as it
     * was. A DataCacheException from loading propagates.
     */
    private Object resolveReferences(Object object, Map<String, ReferenceWrapper> references) throws DataCacheException {
        if (references == null || references.isEmpty()) {
            return object;
        }
        for (Entry<String, ReferenceWrapper> reference : references.entrySet()) {
            Object referenceObject = loadReferencedObject(object, reference.getValue());
            if (referenceObject == null) {
                continue;
            }

            try {
                Class<?> parameterClazz;
                // List references are set through a List-typed setter. Single references use the
                // loaded object's own runtime class to find the setter.
                if (reference.getValue() instanceof ListReferenceWrapper) {
                    parameterClazz = List.class;
                } else {
                    parameterClazz = referenceObject.getClass();
                }
                Method setterMethod = ReflectionUtils.getSetterMethod(object.getClass(), reference.getKey(), parameterClazz);
                setterMethod.invoke(object, referenceObject);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "exception " + e.getMessage());
                Log.e(TAG, "IllegalAccessException while getting and invoking method : " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e(TAG, "exception " + e.getMessage());
                Log.e(TAG, "InvocationTargetException while getting and invoking method : " + e.getMessage());
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "exception " + e.getMessage());
                Log.e(TAG, "NoSuchMethodException while getting and invoking method : " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "exception " + e.getMessage());
                Log.e(TAG, "Exception while getting and invoking method : " + e.getMessage());
            }
        }
        return object;
    }

    /**
     * Returns the eagerly created instance. All caches and listeners live on this one object.
     */
    public static synchronized OfflineDataCache getInstance() {
        return instance;
    }

    /**
     * Loads what one wrapper points to, with extent checks ignored so that partially stored models
     * still resolve. A list reference yields a list that may be empty: codes that have no cached
     * model are dropped. A single reference yields the model or null. Any other wrapper type
     * yields null, and an unknown class name throws DataCacheException.
     */
    private Object loadReferencedObject(Object container, ReferenceWrapper reference) throws
            DataCacheException {
        if (reference instanceof ListReferenceWrapper) {
            List<ModelObject> toSet = new ArrayList<ModelObject>();
            Class<?> clazz;
            try {
                clazz = Class.forName(reference.getClassName());
            } catch (ClassNotFoundException e) {
                throw new DataCacheException(e);
            }
            OfflineModelObject annotation = clazz.getAnnotation(OfflineModelObject.class);
            List<String> referenceCodes = ((ListReferenceWrapper) reference).getCodes();
            // Without the model annotation on the referenced class, no URL can be built, so the
            // list stays empty.
            if (referenceCodes != null && annotation != null) {
                //Referenced models are loaded regardless of their extent.
                for (String referenceCode : referenceCodes) {
                    String url = buildModelUrl((Class<? extends ModelObjectBaseResponse>) clazz, referenceCode);
                    ModelObject model = loadModel(url, true);
                    if (model != null) {
                        toSet.add(model);
                    }
                }
            }
            return toSet;
        } else if (reference instanceof SingleRefereneWrapper) {
            Object toSet = null;
            Class<?> clazz;
            try {
                clazz = Class.forName(reference.getClassName());
            } catch (ClassNotFoundException e) {
                throw new DataCacheException(e);
            }
            OfflineModelObject annotation = clazz.getAnnotation(OfflineModelObject.class);
            String referenceCode = ((SingleRefereneWrapper) reference).getCode();
            if (referenceCode != null && annotation != null) {
                String url = buildModelUrl((Class<? extends ModelObjectBaseResponse>) clazz, referenceCode);
                toSet = loadModel(url, true);
            }
            return toSet;
        }
        return null;
    }

    /**
     * Scans the public methods for the reference annotation and keys each wrapper by the method
     * name. A leading "get" is removed and the rest is lowercased, so getSubItems becomes
     * "subitems". The same key is later used to find the setter in resolveReferences. Methods
     * whose wrapper is null are left out of the map.
     */
    private Map<String, ReferenceWrapper> extractReferences(List<CachedObjectImpl> result, Object object) {
        Map<String, ReferenceWrapper> references = new HashMap<String, ReferenceWrapper>();
        List<Method> methods = Arrays.asList(object.getClass().getMethods());
        for (Method method : methods) {
            if (method.isAnnotationPresent(ModelObjectReference.class)) {
                String methodName = method.getName();
                if (methodName.startsWith("get")) {
                    methodName = methodName.substring(3);
                }
                methodName = methodName.toLowerCase();

                ModelObjectReference reference = method.getAnnotation(ModelObjectReference.class);
                ReferenceWrapper wrapper = buildReference(result, object, method, methodName, reference);
                if (wrapper != null) {
                    references.put(methodName, wrapper);
                }
            }
        }

        return references;
    }

    /**
     * Reads the annotated property and, for list references, adds a model entry to result for each
     * element. It returns null when the getter fails, when the value is null, or when
     * retainObjects is true. In those cases nothing is recorded for the property, though list
     * elements may already have been collected as separate model entries.
     */
    private ReferenceWrapper buildReference(List<CachedObjectImpl> result, Object container, Method method, String methodName, ModelObjectReference annotation) {
        ReferenceWrapper wrapper = null;
        Object value;
        try {
            value = method.invoke(container);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "exception " + e.getMessage());
            return wrapper;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "exception " + e.getMessage());
            return wrapper;
        }

        if (value == null) {
            return wrapper;
        }
        Class<?> type = annotation.clazz();
        int extent = annotation.extent();
        if (annotation.list()) {
            List<String> codes = new LinkedList<String>();
            List<Object> list = (List<Object>) value;
            for (Object obj : list) {
                // Only elements whose class is exactly the annotated class count, so subclasses
                // and null elements are skipped. Only elements that collectModelEntry accepted
                // contribute a code.
                if (obj != null && obj.getClass()
                                      .equals(type)) {
                    if (obj instanceof ModelObject) {
                        ModelObject model = (ModelObject) obj;
                        boolean handled = collectModelEntry(result, model, extent);
                        if (handled) {
                            codes.add(model.getCode());
                        }
                    }
                }
            }
            // With retainObjects false, the codes become the reference and the property is
            // replaced with an empty list. The container's JSON then stores codes only, and
            // resolveReferences rebuilds the list when the container is read.
            if (!annotation.retainObjects()) {
                wrapper = new ListReferenceWrapper(type.getName(), codes);
                List<ModelObject> newList = new ArrayList<ModelObject>();
                try {
                    Method setterMethod = ReflectionUtils.getSetterMethod(container.getClass(), methodName, List.class);
                    setterMethod.invoke(container, newList);
                } catch (Exception e) {
                    Log.e(TAG, "exception " + e.getMessage());
                }
            }
        } else {
            // For a single reference, no model entry is added to result; only a wrapper is built.
            String code = null;
            if (container instanceof ModelObject) {
                ModelObject model = (ModelObject) container;
                code = model.getCode();
            }
            if (!annotation.retainObjects()) {
                wrapper = new SingleRefereneWrapper(code, type.getName());
                try {
                    Method setterMethod = ReflectionUtils.getSetterMethod(container.getClass(), methodName, List.class);
                    setterMethod.invoke(container, new ArrayList<ModelObject>());
                } catch (Exception e) {
                    Log.e(TAG, "exception " + e.getMessage());
                }
            }
        }
        return wrapper;
    }

    /**
     * Sends the batch of stored containers to each listener, logging exceptions so later listeners
     * still run.
     */
    private void notifyContainersStored(List<SyncableCacheItem> containers) {
        for (CacheCallback callback : listeners) {
            try {
                callback.onSyncableItemsLoaded(containers);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Removes from both the map and the table by the exact key given. No listener is notified.
     */
    public void removeObject(String objectUrl) {
        objectCache.remove(objectUrl);
        services.getOfflineCacheController().getTableMediator().removeEntry(objectUrl);
    }

    /**
     * Works because ConcurrentHashMap key iteration tolerates removal during the loop. Each
     * matching key is deleted from memory and from the table.
     */
    public void removeObjectsWithPrefix(String prefix) {
        if (!Util.isMapEmpty(objectCache)) {
            Set<String> keys = objectCache.keySet();
            for (String key : keys) {
                if (key != null && key.startsWith(prefix)) {
                    objectCache.remove(key);
                    services.getOfflineCacheController().getTableMediator().removeEntry(key);
                }
            }

        }
    }

    /**
     * Listeners are told before the entry leaves the map. The referencing container is not
     * touched; removeModelFromContainer handles that.
     */
    public void removeModel(String modelUrl) {
        CachedModelObjectImpl model = modelCache.get(modelUrl);
        notifyModelRemoved(model);
        modelCache.remove(modelUrl);
        services.getOfflineCacheController().getTableMediator().removeEntry(modelUrl);
    }

    /**
     * Removes the model like removeModel, then drops its code from the named list reference of the
     * container, so that reads of the container stop resolving it.
     */
    public void removeModelFromContainer(String modelUrl, String modelCode, String containerUrl, String referenceName) {
        CachedModelObjectImpl model = modelCache.get(modelUrl);
        notifyModelRemoved(model);
        modelCache.remove(modelUrl);
        services.getOfflineCacheController().getTableMediator().removeEntry(modelUrl);
        updateContainerReference(containerUrl, referenceName, modelCode, false);
    }

    /**
     * Ignores a callback that is already registered, so each listener is notified once per event.
     */
    public void addListener(CacheCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Always stores the container object as internal, passing true for the flag.
     */
    public void saveContainer(String url, UrlInterceptor interceptor, Object object) throws DataCacheException {
        saveAnnotatedContainer(url, interceptor, object, true);
    }

    /**
     * Returns silently when the annotation is missing, so callers may pass any object. A missing
     * ContainerObject interface still throws from buildContainerEntries.
     */
    public void saveAnnotatedContainer(String url, UrlInterceptor interceptor, Object object, boolean isInternalCache) throws
            DataCacheException {
        OfflineContainerObject annotation = object.getClass().getAnnotation(OfflineContainerObject.class);
        //Put this in cache only if the annotation is present
        if (annotation == null) {
            return;
        }
        List<CachedObjectImpl> cachedEntries = buildContainerEntries(object, url, interceptor, isInternalCache);
        storeEntries(cachedEntries);
    }

    /**
     * Silently skips objects without the generic annotation. The annotation's immutable flag
     * decides whether the object is cloned and scanned for references.
     */
    public void saveObject(String url, Object object) {
        OfflineGenericObject annotation = object.getClass().getAnnotation(OfflineGenericObject.class);
        //Put this in cache only if the annotation is present
        if (annotation == null) {
            Log.d(TAG, "not saving in cache because annotation is null");
            return;
        }
        LinkedList<CachedObjectImpl> result = new LinkedList<CachedObjectImpl>();
        collectObjectEntry(result, url, object, annotation.immutable());
        storeEntries(result);
    }

    /**
     * Uses the annotation's full extent, so later loads treat this model as complete.
     */
    public void saveModel(Object object, String containerURL, String referenceName) {
        OfflineModelObject annotation = object.getClass().getAnnotation(OfflineModelObject.class);
        //Put this in cache only if the annotation is present
        if (annotation == null) {
            return;
        }
        int extent = annotation.fullExtent();
        saveModelWithExtent(object, containerURL, referenceName, extent);
    }

    /**
     * Stores one model, and its nested references, at the given extent. When both a container URL
     * and a reference name are given, it then appends the model's code to that container's list
     * reference. updateContainerReference only changes a container that is already cached.
     */
    public void saveModelWithExtent(Object object, String containerURL, String referenceName, int extent) {
        OfflineModelObject annotation = object.getClass().getAnnotation(OfflineModelObject.class);
        //Put this in cache only if the annotation is present
        if (annotation == null) {
            return;
        }
        LinkedList<CachedObjectImpl> result = new LinkedList<CachedObjectImpl>();
        collectModelEntry(result, object, extent);
        storeEntries(result);
        if (containerURL != null && referenceName != null) {
            updateContainerReference(containerURL, referenceName, ((ModelObject) object).getCode(), true);
        }
    }

    /**
     * Empties all three maps before the controller clears its store. Listeners are not notified.
     */
    public void clearAll() {
        Log.e(TAG, "Clearing in-memory cached offline data.");
        modelCache.clear();
        containerCache.clear();
        objectCache.clear();
        services.getOfflineCacheController().clearCache();
    }

    /**
     * Return the url for a model of the given class and id.
     * @param clazz
     * @param id
     * @return
     */
    public String buildModelUrl(Class<? extends ModelObjectBaseResponse> clazz, String id) {
        OfflineModelObject annotation = clazz.getAnnotation(OfflineModelObject.class);
        String url = null;
        if (annotation != null) {
            // The annotation's restUrl flag picks between the two URL builders of the base-URL
            // provider. Without the annotation the method returns null.
            if (annotation.restUrl()) {
                url = services.getBaseUrlsProvider().getModelObjectRestUrl(annotation.baseUrl(), id);
            } else {
                url = services.getBaseUrlsProvider().getModelObjectUrl(annotation.baseUrl(), id);
            }
        }
        return url;
    }

    public boolean hasContainer(String url) {
        return containerCache.containsKey(url);
    }

    /**
     * Returns a new list holding the cached entries themselves, not clones, so changes to the list
     * do not affect modelCache.
     */
    public List<VersionedCacheItem> getAllModels() {
        List<VersionedCacheItem> result = new ArrayList<>();
        Collection<CachedModelObjectImpl> models = modelCache.values();
        for ( CachedModelObjectImpl model : models) {
            result.add(model);
        }
        return result;
    }

    public SyncableCacheItem getContainerEntry(String url) {
        return containerCache.get(url);
    }

    public VersionedCacheItem getModelEntry(String url) {
        return modelCache.get(url);
    }

    /**
     * Returns a resolved deep clone, so callers can change the result without altering the cached
     * container. It returns null when the URL is not cached.
     */
    public ContainerObject getContainerObject(String url) throws DataCacheException {
        CachedContainerObjectImpl cachedContainer = containerCache.get(url);
        if (cachedContainer != null) {
            Object clone = cloner.deepClone(cachedContainer.getObject());
            return (ContainerObject) resolveReferences(clone, cachedContainer.getReferences());
        }
        return null;
    }

    /**
     * Count number of cached results over all pages of the url, starting from the first page
     * @param url
     * @return
     * @throws DataCacheException
     * @throws NumberFormatException
     */
    public int countResults(String url) throws DataCacheException, NumberFormatException {
        int count = 0;
        // Only network URLs carrying both the limit and skip parameters are counted. Otherwise the
        // result is 0. A non-numeric limit or skip throws NumberFormatException.
        if (URLUtil.isNetworkUrl(url)) {
            Uri uri = Uri.parse(url);
            Set<String> paramNames = uri.getQueryParameterNames();
            String limitString = services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.limit).toString();
            String skipString = services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.skip).toString();
            String skipParam = services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.skip_param).toString();
            if (paramNames.contains(limitString) && paramNames.contains(skipString)) {
                String limitParam = uri.getQueryParameter(limitString);
                String startParam = uri.getQueryParameter(skipString);
                int limit = Integer.parseInt(limitParam);
                int start = Integer.parseInt(startParam);
                // Example: with limit 20 and skip 40, the skip text is rewritten to 0. Pages at 0,
                // 20, 40, and so on are then read until a page is not cached, and each page's
                // cache total is added to the count.
                if (start > 0) //we want to convert 50,50 to 50,0 so that the count includes these results also
                {
                    String toReplace = skipParam + start;
                    String replaceWith = skipParam + 0;
                    url = url.replace(toReplace, replaceWith);
                    start = 0;
                }
                ListResponseWrapper filteredResult;
                do {
                    filteredResult = getListResponse(url);
                    if (filteredResult != null) {
                        int increase = filteredResult.getCacheResultTotal();
                        count += increase;
                        int nextStart = start + limit;
                        String toReplace = skipParam + start;
                        String replaceWith = skipParam + nextStart;
                        // String replace swaps every occurrence of the skip parameter followed by
                        // the old start, which moves the URL to the next page.
                        url = url.replace(toReplace, replaceWith);
                        start = nextStart;
                    }
                } while (filteredResult != null);
            }
        }
        return count;
    }

    /**
     * Returns null for an empty URL, an empty cache or a key that is not cached. Objects marked
     * immutable come back as the cached instance itself. All others come back as a deep clone with
     * their references resolved.
     */
    public Object getObject(String url) throws DataCacheException {
        if (TextUtils.isEmpty(url) || services.getUtilProvider().isMapEmpty(objectCache)) {
            return null;
        }
        CachedObjectImpl cachedObjectImpl = objectCache.get(url);
        Object object = null;
        if (cachedObjectImpl != null) {
            object = cachedObjectImpl.getObject();
            OfflineGenericObject annotation = object.getClass().getAnnotation(OfflineGenericObject.class);
            if (!annotation.immutable()) {
                Object clone = cloner.deepClone(object);
                return resolveReferences(clone, cachedObjectImpl.getReferences());
            }
        }
        return object;
    }

    /**
     * Reads a container entry as a list response page and resolves its references on a clone.
     * countResults depends on the null return for an uncached page to stop.
     */
    public ListResponseWrapper getListResponse(String url) throws DataCacheException {
        CachedContainerObjectImpl cachedContainer = containerCache.get(url);
        if (cachedContainer != null) {
            Object clone = cloner.deepClone(cachedContainer.getObject());
            return (ListResponseWrapper) resolveReferences(clone, cachedContainer.getReferences());
        }
        return null;
    }

    /**
     * Collects the object keys that start with the prefix. The keys are stored in their stripped
     * form.
     */
    public List<String> getObjectKeys(String prefix) {
        ArrayList<String> keys = new ArrayList<String>();
        if (!Util.isMapEmpty(objectCache)) {
            Set<String> urls = objectCache.keySet();
            for (String url : urls) {
                if (url != null && url.startsWith(prefix)) {
                    keys.add(url);
                }
            }
        }
        return keys;
    }

    /**
     * Applies the extent check, unlike reference resolution, so a model stored with less than its
     * prefetch extent reads as missing.
     */
    public ModelObject getModel(String url) throws DataCacheException {
        return loadModel(url, false);
    }

    /**
     * Example: with a prefetch extent of 2, a model stored at extent 1 returns null unless
     * ignoreExtent is set. At its full extent the returned clone is also flagged as complete.
     */
    public ModelObject loadModel(String url, boolean ignoreExtent) throws DataCacheException {
        CachedModelObjectImpl cachedModel = modelCache.get(url);
        if (cachedModel != null) {
            OfflineModelObject annotation = (OfflineModelObject) cachedModel.getClazz().getAnnotation(OfflineModelObject.class);
            int modelExtent = cachedModel.getExtent();
            if (ignoreExtent || annotation.prefetchExtent() <= modelExtent) {
                Object clone = cloner.deepClone(cachedModel.getObject());
                ModelObject model = (ModelObject) resolveReferences(clone, cachedModel.getReferences());
                if (cachedModel.getExtent() == annotation.fullExtent()) {
                    model.setHasFullExtent(true);
                }
                return model;
            }
        }
        return null;
    }


}

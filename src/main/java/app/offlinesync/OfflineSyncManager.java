/*
 * Tracks which cached containers and models need periodic sync, and queues fetch jobs for objects
 * they refer to. Cache-load callbacks feed processContainers and processModels. These record URLs
 * and codes, grouping module ones by start state. They also batch referred objects that are
 * missing from the cache or below their annotated prefetch extent into jobs. enqueue adds jobs to
 * a pending queue and requests a refresh; onSyncTriggered drains that queue on its thread, adding
 * earlier retryable failures and, once per sync interval, four full sync jobs. Module version
 * changes requeue that state's containers and models, and clearAll empties all tracked state.
 */
package app.offlinesync;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.workmanager.VymoWorkManager;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.PrefetchLeads;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.ModelObject;
import in.lansavik.android.core.models.network.ModuleContainerObject;
import in.lansavik.android.core.models.network.ModuleModelObject;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.OfflineModelObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.ReferredModelObject;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache2.CacheCallback;
import app.cache2.CacheItem;
import app.cache2.SyncableCacheItem;
import app.cache2.VersionedCacheItem;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.offlinecache2.OfflineDataCache;
import sync.SyncHelper;
import app.sync.ContainerObjectSync;
import app.sync.ModelObjectSync;
import app.sync.ModuleContainerObjectSync;
import app.sync.ModuleContainerSync;
import app.sync.ModuleModelObjectSync;
import app.sync.ReferredContainerObjectSync;
import app.sync.ReferredModelSync;
import app.sync.UnassignedLeadSync;

public class OfflineSyncManager implements
        VymoWorkManager.SyncListener,
        CacheCallback {

    private static OfflineSyncManager instance;

    private OfflineSyncManager() {
    }

    /**
     * Per-thread flag, true between onSyncTriggered and onSyncFinished on the same thread. enqueue
     * reads it so that jobs added from inside a running sync join the loop already draining
     * pendingJobs instead of requesting another refresh. Other threads still see false.
     */
    private ThreadLocal<Boolean> inSync = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    /**
     * jobs that have not been executed yet but in que
     */
    private Queue<SyncJobEntry> pendingJobs = new ConcurrentLinkedQueue<>();

    /**
     * jobs that failed and are moved back to the pending queue
     * on the next sync run
     */
    private Queue<SyncJobEntry> failedJobs = new ConcurrentLinkedQueue<>();

    /**
     * URLs of non-module containers whose annotation allows sync and whose cache entry can sync,
     * kept without duplicates and handed to ContainerObjectSync on each full run.
     */
    private List<String> syncedContainerUrls = new CopyOnWriteArrayList<>();

    /**
     * URLs of non-module model objects seen by processModel, used by ModelObjectSync; a URL leaves
     * when onVersionedItemLoaded reports it.
     */
    private List<String> modelUrls = new CopyOnWriteArrayList<>();

    private List<String> staleUrls = new CopyOnWriteArrayList<>();

    /**
     * Versions keyed by start state, merged from every module container; all accumulated entries
     * are compared on each update, not only the newest batch.
     */
    private Map<String, String> moduleVersions = new ConcurrentHashMap<>();

    /**
     * Start state to model class to codes of module model objects, filled by recordModuleModel and
     * read when that state's version changes.
     */
    private Map<String, Map<Class, List<String>>> modelCodesByState = new ConcurrentHashMap<>();

    /**
     * Start state to URLs of syncable module containers, read by ModuleContainerSync and when a
     * state's version changes.
     */
    private Map<String, List<String>> containerUrlsByState = new ConcurrentHashMap<>();

    public static int maxRetries = 10;

    /**
     * Pairs a job with its failure count; only entries created as retryable go to failedJobs after
     * a RetryableSyncException.
     */
    private static class SyncJobEntry {
        private SyncJob job;

        private int retryCount = 0;

        private boolean retryable;

        public SyncJobEntry(SyncJob job, boolean retryable) {
            this.job = job;
            this.retryable = retryable;
        }

        public SyncJob getJob() {
            return job;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void incrementRetryCount() {
            ++retryCount;
        }

        public boolean isRetryable() {
            return retryable;
        }
    }

    public static synchronized OfflineSyncManager getInstance() {
        if (instance == null) {
            instance = new OfflineSyncManager();
        }
        return instance;
    }

    /**
     * Batches work for loaded models into at most three jobs, and each item's class must carry the
     * OfflineModelObject annotation, read here without a null check. Example: an item at extent 1
     * whose class declares prefetchExtent 2 is queued for ModelObjectSync, and processModel skips
     * its references.
     */
    private void processModels(List<VersionedCacheItem> list) {
        List<String> urlsToSync = new ArrayList<>();
        Map<Class, List<String>> modelRefs = new HashMap<>();
        List<PrefetchRequest> containerRefs = new ArrayList<>();

        for (VersionedCacheItem versionedItem : list) {
            OfflineModelObject offlineModelObject =
                    (OfflineModelObject) versionedItem.getClazz().
                            getAnnotation(OfflineModelObject.class);
            if (versionedItem.getExtent() < offlineModelObject.prefetchExtent()) {
                urlsToSync.add(versionedItem.getUrl());
            }
            processModel(modelRefs, containerRefs, versionedItem.getUrl());
        }

        if (!urlsToSync.isEmpty()) {
            enqueue(new ModelObjectSync(urlsToSync), true);
        }

        if (!modelRefs.isEmpty()) {
            enqueue(new ReferredModelSync(modelRefs), true);
        }

        if (!containerRefs.isEmpty()) {
            enqueue(new ReferredContainerObjectSync(containerRefs), true);
        }
    }

    /**
     * Module containers with a start state are recorded under that state; other syncable ones go
     * in syncedContainerUrls. A module container without a start state is recorded nowhere, but
     * its references are still queued. A cache read failure skips the container entirely.
     */
    private void processContainer(Map<Class, List<String>> referredModels,
                                  List<PrefetchRequest> requests, String url) {
        SyncableCacheItem syncableRef = OfflineDataCache.getInstance().getContainerEntry(url);
        ContainerObject containerObject;
        try {
            containerObject = (ContainerObject) syncableRef.getObject();
        } catch (DataCacheException e) {
            Log.e("OSM", "DataCacheException while processing cached container object : " + e.getMessage());
            return;
        }
        OfflineContainerObject annotation = (OfflineContainerObject) syncableRef.getClazz().
                getAnnotation(OfflineContainerObject.class);
        if (containerObject instanceof ModuleContainerObject) {
            ModuleContainerObject moduleObject =
                    (ModuleContainerObject) containerObject;
            String startState = moduleObject.getStartState();
            if (startState != null) {
                // Runs for every module container with a start state, syncable or not, so each
                // call may enqueue its own leads prefetch.
                prefetchModuleLeads(startState);
                if (annotation.sync() && syncableRef.canSync()) {
                    // Locked so this read-create-put cannot interleave with recordModuleModel, the
                    // reads in handleModuleVersions or clearAll, which share this monitor.
                    synchronized (this) {
                        List<String> list = containerUrlsByState.get(startState);
                        if (list == null) {
                            list = new CopyOnWriteArrayList<>();
                        }
                        if (!list.contains(url)) {
                            list.add(url);
                        }
                        containerUrlsByState.put(startState, list);
                    }
                }
                handleModuleVersions(moduleObject.getModuleVersions());
            }
        } else if (annotation.sync() && syncableRef.canSync()) {
            if (!syncedContainerUrls.contains(url)) {
                syncedContainerUrls.add(url);
            }
        }
        queuePrefetch(referredModels, requests,
                containerObject.getReferredModelObjectsToPrefetch(),
                containerObject.getReferredContainerObjectsToPrefetch());
    }

    /**
     * Collecting references across all containers first yields at most one model job and one
     * container job per batch.
     */
    private void processContainers(List<SyncableCacheItem> list) {
        Map<Class, List<String>> referredModels = new HashMap<>();
        List<PrefetchRequest> requests = new ArrayList<>();
        for (SyncableCacheItem syncableRef : list) {
            processContainer(referredModels, requests, syncableRef.getUrl());
        }
        if (!referredModels.isEmpty()) {
            enqueue(new ReferredModelSync(referredModels), true);
        }
        if (!requests.isEmpty()) {
            enqueue(new ReferredContainerObjectSync(requests), true);
        }
    }

    /**
     * Missing entries and read failures are skipped. References are queued only once the entry
     * reaches its prefetch extent: extent 2 against prefetchExtent 2 queues them, extent 1 does
     * not.
     */
    private void processModel(Map<Class, List<String>> referredModels,
                              List<PrefetchRequest> referredContainers,
                              String url) {
        VersionedCacheItem vRef = OfflineDataCache.getInstance().getModelEntry(url);
        if (vRef == null) return;

        ModelObject obj;
        try {
            obj = (ModelObject) vRef.getObject();
        } catch (DataCacheException e) {
            Log.e("OSM", e.getMessage());
            return;
        }
        if (obj instanceof ModuleModelObject) {
            recordModuleModel(obj, vRef.getClazz());
        } else {
            modelUrls.add(url);
        }
        OfflineModelObject offlineModelObject =
                (OfflineModelObject) vRef.getClazz().
                        getAnnotation(OfflineModelObject.class);
        if (offlineModelObject.prefetchExtent() <= vRef.getExtent()) {
            queuePrefetch(referredModels, referredContainers,
                    obj.getReferredModelObjectsToPrefetch(),
                    obj.getReferredContainerObjectsToPrefetch());
        }
    }

    /**
     * A start state with no configured module is reported to Crashlytics and ignored. If the
     * module prefetches all leads, one container job fetches that state's leads URL as
     * PrefetchLeads, with offline_cached appended.
     */
    private void prefetchModuleLeads(String startState) {
        ModulesListItem module = ConfigAccessor.getModuleByStartState(startState);
        if (module == null) {
            String message = "OfflineSyncManager : Module is null in case for : " + startState;
            FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            Log.e("OSM", message);
            return;
        }
        if (module.isPrefetchAllLeads()) {
            List<PrefetchRequest> requests = new ArrayList<>();
            String url = BaseUrls.getLeadsUrlByState(startState);
            url += "&offline_cached=true";
            requests.add(new PrefetchRequest(url, null, PrefetchLeads.class, null));
            enqueue(new ReferredContainerObjectSync(requests), true);
        }
    }

    /**
     * Synchronized to keep the nested get-create-put consistent with processContainer and
     * handleModuleVersions. Example: two models of class C with code x under state S leave S
     * mapped to C mapped to [x].
     */
    private synchronized void recordModuleModel(Object obj, Class cls) {
        ModuleModelObject moduleModelObject = (ModuleModelObject) obj;
        String startState = moduleModelObject.getStartState();
        if (startState == null) {
            return;
        }
        Map<Class, List<String>> map = modelCodesByState.get(startState);
        List<String> list = null;
        if (map == null) {
            map = new ConcurrentHashMap<>();
        } else {
            list = map.get(cls);
        }
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        }
        if (!list.contains(moduleModelObject.getCode())) {
            list.add(moduleModelObject.getCode());
        }
        map.put(cls, list);
        modelCodesByState.put(startState, map);
    }

    /**
     * Fills the caller's accumulators rather than enqueuing. A referred model is collected under
     * its class when absent from the cache or below its prefetch extent; null references are
     * skipped. A referred container is collected only when the cache has no entry for its URL.
     */
    private void queuePrefetch(Map<Class, List<String>> referredModels,
                               List<PrefetchRequest> containerRefs,
                               List<ReferredModelObject> modelList,
                               List<ReferredContainerObject> containerList) {
        if (modelList != null) {
            for (ReferredModelObject referredModelObject : modelList) {
                if (referredModelObject == null) {
                    continue;
                }
                Class cls = referredModelObject.getClazz();
                String code = referredModelObject.getCode();
                String url = OfflineDataCache.getInstance().buildModelUrl(cls, code);
                VersionedCacheItem cacheRef = OfflineDataCache.getInstance().getModelEntry(url);
                OfflineModelObject offlineModelObject =
                        (OfflineModelObject) cls.
                                getAnnotation(OfflineModelObject.class);
                if (cacheRef == null || cacheRef.getExtent() < offlineModelObject.prefetchExtent()) {
                    List<String> codes = referredModels.get(cls);
                    if (codes == null) {
                        codes = new ArrayList<>();
                    }
                    codes.add(code);
                    referredModels.put(cls, codes);
                }
            }
        }
        if (containerList != null) {
            for (ReferredContainerObject referredContainerObject : containerList) {
                String url = referredContainerObject.getUrl();
                if (OfflineDataCache.getInstance().hasContainer(url)) {
                    continue;
                }
                containerRefs.add(new PrefetchRequest(url,
                        referredContainerObject.getUrlInterceptor(), referredContainerObject.getClazz(),
                        null));
            }
        }
    }

    /**
     * A start state counts as changed when the stored map lacks it or holds a different string.
     * Example: stored {A:1} against accumulated {A:2, B:1} marks A and B, so their tracked
     * containers and model codes are requeued as module sync jobs.
     */
    private void handleModuleVersions(Map<String, String> map) {
        if (map == null || map.isEmpty()) return;

        moduleVersions.putAll(map);
        List<String> changedModules = new ArrayList<>();

        // Versions are compared with the map read here, before the incoming versions are saved
        // below.
        Map<String, String> cache = DataController.getCacheStringMap();
        for (Map.Entry<String, String> entry : moduleVersions.entrySet()) {
            String startState = entry.getKey();
            String version = entry.getValue();
            String cachedVersion = cache.get(startState);
            if (cachedVersion == null || !cachedVersion.equals(version)) {
                changedModules.add(startState);
            }
        }
        DataController.saveCacheStringMap(map);
        if (changedModules.isEmpty()) return;

        // This local map shadows the modelUrls field and holds state to class to codes for the
        // changed states only.
        Map<String, Map<Class, List<String>>> modelUrls = new HashMap<>();
        List<String> containerUrls = new ArrayList<>();

        for (String state : changedModules) {
            synchronized (this) {
                List<String> containers = containerUrlsByState.get(state);
                if (containers != null) {
                    containerUrls.addAll(containers);
                }
                Map<Class, List<String>> models = modelCodesByState.get(state);
                if (models != null && !models.isEmpty()) {
                    modelUrls.put(state, models);
                }
            }
        }
        if (!containerUrls.isEmpty()) {
            enqueue(new ModuleContainerObjectSync(containerUrls), true);
        }
        if (!modelUrls.isEmpty()) {
            enqueue(new ModuleModelObjectSync(modelUrls), true);
        }
    }

    /**
     * Moves earlier retryable failures back into pending so they run in this pass, adds the full
     * job set when the interval has elapsed, then drains the queue.
     */
    private void runSyncJobs() {
        if(!failedJobs.isEmpty()) {
            Log.e("OSM", "Adding failed jobs to current sync jobs list.");
            pendingJobs.addAll(failedJobs);
            failedJobs.clear();
        } else {
            Log.e("OSM", "No failed jobs to re-sync.");
        }

        // A stored value of 0 always adds the full set. Example with a 15-minute interval (900000
        // ms): 895000 ms since the last run plus the 5000 ms allowance reaches 900000, so the set
        // is added now.
        long last = DataController.getCachedLongValueAlt();
        long current = System.currentTimeMillis();
        // the full set of sync jobs is added at most once per configured interval (in minutes)
        if (last == 0 || (current - last) + 5000 >= ConfigAccessor.getSyncInterval() * 60000L) {
            // Saved before the jobs run, so the interval counts from this run's start even when
            // jobs fail.
            DataController.setCachedLongValueZeta(System.currentTimeMillis());
            SyncJob[] syncJobs = buildSyncJobs();
            for (SyncJob syncJob : syncJobs) {
                // Full jobs are not retryable; after a failure they run again only at the next
                // interval.
                pendingJobs.add(new SyncJobEntry(syncJob, false));
            }
        }
        processSyncJobs();
    }

    /**
     * Drains on the calling thread, including jobs enqueued meanwhile. Retryable failures go to
     * failedJobs, not pendingJobs, so this loop ends and they wait for the next runSyncJobs.
     */
    private void processSyncJobs() {
        if (pendingJobs.isEmpty()) {
            Log.e("OSM", "No sync jobs to do. exiting.");
            return;
        }
        while (!pendingJobs.isEmpty()) {
            SyncJobEntry jobEntry = pendingJobs.poll();
            // Example: a retryable job fails at count 0, becomes 1 and runs next sync; failing
            // again makes it 2, so on the following run it is polled and discarded.
            if(jobEntry.getRetryCount() >= 2) {
                continue;
            }
            try {
                jobEntry.getJob().execute();
            } catch (RetryableSyncException e) {
                Log.e("OSM", "Failed syncing job, will retry to sync later. " +
                        "current retry count : " + jobEntry.getRetryCount() + "\n" +
                        " Error : " + e.getMessage()
                );
                jobEntry.incrementRetryCount();
                if(jobEntry.isRetryable()) {
                    failedJobs.add(jobEntry);
                }
            } catch (Exception e) {
                Log.e("OSM", "Exception while syncing job, will NOT retry : " + e.getMessage());
                Log.e("OSM", "exception " + e.getMessage());
            }
        }
    }

    /**
     * Runs in this order: unassigned leads over all cached models, module containers by state,
     * plain containers, plain models.
     */
    private SyncJob[] buildSyncJobs() {
        UnassignedLeadSync unassignedLeadSync =
                new UnassignedLeadSync(OfflineDataCache.getInstance().getAllModels());
        ContainerObjectSync containerObjectSync =
                new ContainerObjectSync(syncedContainerUrls);
        ModuleContainerSync moduleContainerSync = new ModuleContainerSync(containerUrlsByState);
        ModelObjectSync modelObjectSync = new ModelObjectSync(modelUrls);
        return new SyncJob[]{unassignedLeadSync, moduleContainerSync, containerObjectSync, modelObjectSync};
    }

    @Override
    public void onSyncableItemsLoaded(List<SyncableCacheItem> list) {
        processContainers(list);
    }

    @Override
    public void onVersionedItemsLoaded(List<VersionedCacheItem> list) {
        processModels(list);
    }

    @Override
    public void onVersionedItemLoaded(VersionedCacheItem obj) {
        if (obj != null) {
            modelUrls.remove(obj.getUrl());
        }
    }

    @Override
    public void onCacheItemsLoaded(List<CacheItem> list) {

    }

    /**
     * Does nothing unless location is shared. The flag set here stays true on this thread until
     * onSyncFinished.
     */
    @Override
    public void onSyncTriggered() {
        if (!ConfigAccessor.isLocationShared())
            return;

        inSync.set(Boolean.TRUE);

        runSyncJobs();
    }

    @Override
    public void onSyncFinished() {
        inSync.set(Boolean.FALSE);
    }

    /**
     * Drops the job when location is not shared. Otherwise it queues the job and requests a
     * refresh, except on a thread already inside a sync, where the running loop polls it.
     */
    public void enqueue(SyncJob syncJob, boolean retryable) {
        if (!ConfigAccessor.isLocationShared())
            return;
        pendingJobs.add(new SyncJobEntry(syncJob, retryable));
        if (!inSync.get()) {
            SyncHelper.triggerRefresh();
        }
    }

    /**
     * Does not reset inSync, the stored last-run time or the stored module versions.
     */
    public synchronized void clearAll() {
        pendingJobs.clear();
        failedJobs.clear();
        syncedContainerUrls.clear();
        modelUrls.clear();
        staleUrls.clear();
        moduleVersions.clear();
        modelCodesByState.clear();
        containerUrlsByState.clear();
    }

    /**
     * The start state is only checked for null; any non-null value queues ModuleContainerSync over
     * all tracked states.
     */
    public void onStartStateChanged(String startState) {
        if (startState == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "OfflineSyncManager : Module model object does not have start state."));
            Log.e("OSM", "OfflineSyncManager : Module model object does not have start state.");
            return;
        }
        enqueue(new ModuleContainerSync(containerUrlsByState), true);
    }

    /**
     * Requests a refresh only when connected and returns whether it did; offline, nothing is
     * queued here.
     */
    public boolean syncIfConnected() {
        if (NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            SyncHelper.triggerRefresh();
            return true;
        }
        Log.e("OSM", "No connectivity. Will sync once network is available.");
        return false;
    }
}

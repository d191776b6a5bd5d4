/*
 * Sync job that asks the server for current module versions and refetches the container objects of
 * modules whose version changed. execute first calls collectModulesToSync, which fetches
 * ModuleLeads, compares them with the cached versions and saves the new version map and offline
 * update limits. It then expands each changed module URL through syncSources into container URLs
 * in pendingModuleUrls, stamps a last sync time on the cached containers, and hands the pending
 * list to syncModuleObjects. That method downloads and caches each URL, removes it from the
 * pending list on success, and throws RetryableSyncException if any remain.
 */
package app.sync;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;

import app.offlinecache2.OfflineDataCache;
import app.offlinesync.SyncJob;
import app.cache2.CacheItem;
import app.cache2.SyncableCacheItem;
import fetch.ApiResult;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;
import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.ModuleLeads;
import in.lansavik.android.core.models.leads.OfflineUpdateLimit;
import in.lansavik.android.core.models.leads.ValidationFieldsObject;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import app.network2.NetworkClient;
import app.config.DataController;
import userprofile.UserProfileHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleContainerSync implements SyncJob {

    private static final String TAG = "VBMCOSJ";

    /**
     * Maps a module URL from the versions response to the container URLs that are refetched when
     * that module changes; the constructor copies the map, but the value lists are shared with the
     * caller.
     */
    private Map<String, List<String>> syncSources = new HashMap<>();
    /**
     * Container URLs still to fetch; an instance field, so URLs left after a failed run stay here
     * for the next execute on the same object.
     */
    private List<String> pendingModuleUrls = new ArrayList<>();

    public ModuleContainerSync(Map<String, List<String>> syncSources) {
        this.syncSources = new HashMap<>(syncSources);
    }

    /**
     * Never returns null: a non-success result, null data or a parse failure all give an empty
     * ModuleLeads. The tracking event is sent whether or not the call succeeded.
     */
    private ModuleLeads fetchModuleLeads() {

        ModuleLeads moduleLeads = null;
        ApiResult res = NetworkClient.get(BaseUrls.getUserModuleVersionsUrl());
        String res_str = null;
        if (res instanceof ApiResult.SuccessResult) {
            res_str = ((ApiResult.SuccessResult) res).getData();
        }
        Log.d("resultModuleLead", String.valueOf(res_str));
        TrackingManager.sendCustomEvent("Sync", "Sync Network Call : Query User Module Versions", 8, 1.0f);

        if (res_str == null) {
            return new ModuleLeads();
        }

        try {
            moduleLeads = Gson.getInstance().fromJson(res_str, ModuleLeads.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG,"Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + res_str);
        } catch (Exception e) {
            Log.e(TAG, "Exception while parsing response for url : " +BaseUrls.getUserModuleVersionsUrl());
        }

        if (null == moduleLeads) {
            moduleLeads =  new ModuleLeads();
        }

        return moduleLeads;
    }

    /**
     * Returns the module URLs to refresh. Example: cached {a:1, b:2}, fetched {a:1, b:3, c:1}
     * gives b (version differs) and c (not cached); versions are compared ignoring case.
     */
    private List<String> collectModulesToSync() {
        List<String> modulesToSync = new ArrayList<>();

        // Step 1, Read the ModuleLeads Container
        ModuleLeads moduleLeads = fetchModuleLeads();

        Map<String, String> fetchedUrlVersionMap = moduleLeads.getModuleVersions();
        HashMap<String, OfflineUpdateLimit> userOfflineUpdatesDone = limitOfflineUpdates(moduleLeads);
        // Read the cached moduleLeadsAPIVersions & populate.

        Map<String, String> cachedUrlVersionMap = DataController.getCacheStringMap();
        // An empty cache map means nothing to compare against, so every fetched URL is taken,
        // including ones whose version is null.
        if(cachedUrlVersionMap.isEmpty()) {
            modulesToSync.addAll(fetchedUrlVersionMap.keySet());
        }
        else {
            for(Map.Entry<String,String> entry : fetchedUrlVersionMap.entrySet()) {
                String url = entry.getKey();
                String version = entry.getValue();
                // Null URLs or versions are skipped only in this branch, not in the empty-cache
                // branch above.
                if(url == null || version == null) {
                    continue;
                }

                String cachedVersion = cachedUrlVersionMap.get(url);
                if(cachedVersion == null || !cachedVersion.equalsIgnoreCase(version)) {
                    //Version Mismatch - add to sync!
                    modulesToSync.add(url);
                }
            }
        }
        ValidationFieldsObject validationFields = moduleLeads.getValidationFields();
        if (validationFields != null) {
            // The profile is refetched only when the server's date is newer than the stored one;
            // the stored date is then set to the server value either way.
            long lastUpdatsedDate = validationFields.getLastUpdatedDate();
            if (lastUpdatsedDate > DataController.getValidationFieldsLastUpdateDate()) {
                UserProfileHelper.fetchUserProfile(VymoApplication.getAppContext(), DataController.getUser().getCode());
            }
            DataController.setValidationFieldsLastUpdateDate(lastUpdatsedDate);
        }
        // The fetched map replaces the cached one before any container is downloaded, so URLs
        // whose download fails are carried to the next run only by pendingModuleUrls, not by a
        // version mismatch.
        DataController.saveCacheStringMap(fetchedUrlVersionMap);
        DataController.saveOfflineUpdateLimits(userOfflineUpdatesDone);
        return modulesToSync;
    }

    /**
     * Stamps every entry with the current date in place on the ModuleLeads map, then returns a
     * HashMap copy holding the same entry objects.
     */
    private HashMap<String, OfflineUpdateLimit> limitOfflineUpdates(ModuleLeads moduleLeads) {
        Set<Map.Entry<String, OfflineUpdateLimit>> offlineUpdateLimitEntries =moduleLeads.getUserOfflineUpdatesDone().entrySet();
        for (Map.Entry<String, OfflineUpdateLimit>offlineUpdateLimitEntry : offlineUpdateLimitEntries){
            offlineUpdateLimitEntry.getValue().setModifiedDate(new Date());
        }
        return new HashMap<>(moduleLeads.getUserOfflineUpdatesDone());
    }

    /**
     * Called with pendingModuleUrls itself, which is why the loop runs over a copy. Each URL
     * leaves the pending list only when its cache entry is missing or its response is parsed and
     * saved.
     */
    private void syncModuleObjects(List<String> modulesToSync) throws RetryableSyncException {

        if(modulesToSync.size() == 0) {
            Log.e(TAG,"No Module ContainerObjects to Sync.");
            return;
        }

        // Iterate over a copy, as synced URLs are removed from pendingModuleUrls
        List<String> userModuleUrlsToSync = new ArrayList<>(modulesToSync);

        for(String userModuleUrl : userModuleUrlsToSync) {
            SyncableCacheItem moduleContainItem = OfflineDataCache.getInstance().getContainerEntry(userModuleUrl);
            // A URL with no cache entry is dropped from the pending list and never retried.
            if(moduleContainItem == null) {
                pendingModuleUrls.remove(userModuleUrl);
                continue;
            }

            UrlInterceptor urlInterceptor = moduleContainItem.getUrlInterceptor();
            Class clazz = moduleContainItem.getClazz();

            Log.e(TAG,"Syncing Module ContainerObject of type : " +clazz.getSimpleName());

            // The interceptor may rewrite the URL. The version is appended with "&", so "x?a=1"
            // with version "5" becomes "x?a=1&user_version=5".
            String serverUrl = urlInterceptor != null ?  urlInterceptor.getServerUrl(userModuleUrl)   : userModuleUrl;
            String version = moduleContainItem.getVersion();
            if(version != null) {
                serverUrl = serverUrl + "&user_version=" + version;
            }

            ApiResult apiResult = NetworkClient.get(serverUrl);
            String responseJsonString = apiResult instanceof ApiResult.SuccessResult
                    ? ((ApiResult.SuccessResult) apiResult).getData()
                    : null;

            // A failed or empty network call leaves the URL pending, which leads to the exception
            // below.
            if (responseJsonString == null) {
                continue;
            }

            // A parse error or a DataCacheException on save also leaves the URL pending; only save
            // failures are reported to Crashlytics.
            try {
                Object object = Gson.getInstance().fromJson(responseJsonString, clazz);
                try {
                    OfflineDataCache.getInstance().saveContainer(userModuleUrl,urlInterceptor,object);
                    // Remove from pendingModuleUrls
                    pendingModuleUrls.remove(userModuleUrl);
                } catch (DataCacheException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
                    Log.e(TAG, e.getMessage());
                }
            } catch (JsonSyntaxException e) {
                Log.e(TAG,"Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + responseJsonString);
            } catch (Exception e) {
                Log.e(TAG, "Exception while parsing response for url : " + userModuleUrl +"\n Exception : " +e.getMessage());
            }
        }

        if(pendingModuleUrls.isEmpty()) {
            return; // All success!
        }

        // Thrown when at least one URL is still pending, so the caller can run the job again.
        throw new RetryableSyncException("Failed to sync few Module Container Objects.");
    }

    @Override
    public void execute() throws RetryableSyncException {
        // Step 1: Collect Updated Modules for User.
        List<String> modulesToSync = collectModulesToSync();
        // Only changed modules that have an entry in syncSources add container URLs; other changed
        // modules are recorded in the version map but fetch nothing.
        for (String url : modulesToSync) {
            if (syncSources.containsKey(url))
                pendingModuleUrls.addAll(syncSources.get(url));
        }
        // Stamps the current time on every cached container listed in syncSources, not just the
        // changed ones, and does so before any download happens.
        for (List<String> urlsList: syncSources.values()) {

            if (urlsList.size() == 0) {
                continue;
            }

            for (String url : urlsList) {
                CacheItem containerItem = OfflineDataCache.getInstance().getContainerEntry(url);
                if (containerItem == null) {
                    continue;
                }

                try {
                    // A cache entry whose object is null is skipped; a DataCacheException is only
                    // logged and does not stop the loop.
                    ContainerObject containerObject = (ContainerObject) containerItem.getObject();
                    if (containerObject == null) {
                        continue;
                    }
                    containerObject.setLastSyncTime(System.currentTimeMillis());
                } catch (DataCacheException e) {
                    Log.e(TAG, "exception " + e.getMessage());
                    Log.e(TAG, "Exception while fetching CO from cache to update last sync time, Exception : " + e.getMessage());
                }
            }
        }

        // Also reached when no module changed and nothing was left from an earlier run.
        if(pendingModuleUrls.isEmpty()) {
            Log.e(TAG,"No updated module container objects to sync.");
            return; // All success!
        }

        syncModuleObjects(pendingModuleUrls);
    }
}

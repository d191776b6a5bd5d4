/*
 * Works out the request URL and cache policy for a list request. The first call to getResolvedUrl
 * does the work in resolveUrl and stores the results, so getPolicy, isCacheMiss and isServerUpdate
 * only reflect this request after getResolvedUrl has run. The policy can also change with network
 * state at that moment, because being offline forces a cache-only read.
 */
package network.listpolicy;

import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

import cache.DataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import policy.CachePolicy;

/**
 * Builds the request URL from the query params (limit and skip first, the rest in sorted key order)
 * and picks the cache policy for a list request. When offline and nothing is cached under the full
 * URL, the URL with only limit and skip is used instead.
 */
public class ListTaskUrlPolicy extends CachePolicy {
    private Map<String, String> queryParams;
    /**
     * Set to true only when the cache-only path found nothing under the full URL and fell back to
     * the base URL.
     */
    private boolean cacheMiss = false;
    public static final JsonHttpTaskPolicy defaultPolicy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER;
    private JsonHttpTaskPolicy policy;
    private String resolvedUrl;

    public ListTaskUrlPolicy(Map<String, String> queryParams) {
        this(queryParams, defaultPolicy);
    }

    public ListTaskUrlPolicy(Map<String, String> queryParams, JsonHttpTaskPolicy defaultPolicy) {
        this.queryParams = queryParams;
        // The parameter shadows the static default here; inside resolveUrl, defaultPolicy means
        // the static field.
        this.policy = defaultPolicy;
    }

    private void resolveUrl(String baseUrl) {
        // The result is computed once, so a later call with a different baseUrl still returns the
        // first URL.
        if (resolvedUrl != null) {
            return;
        }

        if (queryParams == null) {
            resolvedUrl = baseUrl;
            return;
        }

        if (queryParams.containsKey("limit")) {
            // The value is parsed as a double and then truncated, so "20.0" gives 20 and "2.7"
            // gives 2. The value is also appended to baseUrl itself, so the offline fallback URL
            // keeps limit and skip.
            int l = Double.valueOf(Double.parseDouble(queryParams.get("limit"))).intValue();
            baseUrl = NetworkUtil.appendQueryParam(baseUrl, "limit", String.valueOf(l));
        }

        if (queryParams.containsKey("skip")) {
            int s = Double.valueOf(Double.parseDouble(queryParams.get("skip"))).intValue();
            baseUrl = NetworkUtil.appendQueryParam(baseUrl, "skip", String.valueOf(s));
        }

        // Any policy passed to the constructor other than
        // SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER is replaced here by the static
        // default.
        if (!JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER.equals(policy)) {
            policy = defaultPolicy;
        }

        // Sorting the keys puts the same params in the same order every time, which matters
        // because the URL is the key looked up in DataCache.
        List<String> list = new ArrayList<>(queryParams.keySet());
        Collections.sort(list);
        String url = baseUrl;
        for (String key : list) {
            if ("limit".equalsIgnoreCase(key)) {
                continue;
            }
            if ("skip".equalsIgnoreCase(key)) {
                int s = Double.valueOf(Double.parseDouble(queryParams.get("skip"))).intValue();
                // A skip of zero (the first page) keeps the policy, while any later page switches
                // to SKIP_SYNC.
                if (s != 0) {
                    if (!JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER.equals(policy)) {
                        policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC;
                    }
                }
                continue;
            }
            // Any other key, such as a filter, also switches to SKIP_SYNC. For example, limit=20,
            // skip=0 and status=open append limit and skip first and then status, and the policy
            // ends up as SKIP_SYNC.
            if (!JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER.equals(policy)) {
                policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC;
            }
            url = NetworkUtil.appendQueryParam(url, key, queryParams.get(key));
        }

        // Being offline overrides every earlier choice.
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE;
        }

        if (JsonHttpTaskPolicy.SERVE_FROM_CACHE.equals(policy)) {
            ContainerObject cacheObject = null;
            try {
                cacheObject = DataCache.getInstance().get(url);
            } catch (DataCacheException ex) {
                Log.e("ListTaskUrlPolicy", "exception " + ex.getMessage());
            }
            if (cacheObject == null) {
                // On a miss the URL falls back to the base URL with only limit and skip, which may
                // still have cached data.
                cacheMiss = true;
                resolvedUrl = baseUrl;
            } else {
                cacheMiss = false;
                resolvedUrl = url;
            }
        } else {
            cacheMiss = false;
            resolvedUrl = url;
        }
    }

    @Override
    public JsonHttpTaskPolicy getPolicy() {
        return policy;
    }

    @Override
    public String getResolvedUrl(String baseUrl) {
        resolveUrl(baseUrl);
        return resolvedUrl;
    }

    @Override
    public boolean isCacheMiss() {
        return cacheMiss;
    }

    @Override
    public boolean isServerUpdate() {
        // This is true only for the static default and for offline-or-update; SKIP_SYNC and
        // SERVE_FROM_CACHE give false.
        return defaultPolicy.equals(policy) || JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER.equals(policy);
    }
}

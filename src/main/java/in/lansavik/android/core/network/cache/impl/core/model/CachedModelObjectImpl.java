/*
 * Cache entry for model responses that adds a code, a version and an extent to the base
 * CachedObjectImpl data, reporting them through VersionedCacheItem.
 */
package in.lansavik.android.core.network.cache.impl.core.model;

import in.lansavik.android.core.models.network.cache.ReferenceWrapper;

import java.util.Map;

import app.cache2.VersionedCacheItem;

public class CachedModelObjectImpl extends CachedObjectImpl implements VersionedCacheItem{
    private Integer extent;
    private Integer prefetchExtent;
    private String code;
    private String version;

    public CachedModelObjectImpl(String url, Class clazz, Object object, String json, Map<String, ReferenceWrapper> referenceTree, String code, String version, int prefetchExtent) {
        super(url, clazz, object, json, referenceTree);
        this.code = code;
        this.version = version;
        // extent comes from the prefetchExtent argument; since that argument is an int, the
        // unboxing in getExtent always finds a value.
        this.extent = prefetchExtent;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public int getExtent() {
        return extent;
    }

    @Override
    public String getVersion() {
        return version;
    }
}

/*
 * Cached model entry that adds a code, a version and an integer extent to the base cached object,
 * all set in the constructor.
 */
package in.lansavik.android.base.network.cache.impl.core.model;

import java.util.Map;

import cachedobjects.CachedModelObject;

public class CachedModelObjectImpl extends CachedObjectImpl implements CachedModelObject {

    private String code;

    private String version;

    private Integer prefetchExtent;

    private Integer extent;

    public CachedModelObjectImpl(String url, Class clazz, Object object, String json , Map<String, ReferenceWrapper> references
            , String code, String version, int extent) {
        super(url, clazz, object, json, references);
        this.code = code;
        this.version = version;
        this.extent = extent;
    }

    @Override
    public int getExtent() {
        // extent is boxed from the constructor's int, so unboxing it here cannot meet null for an
        // instance built by that constructor.
        return extent;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getVersion() {
        return version;
    }

}

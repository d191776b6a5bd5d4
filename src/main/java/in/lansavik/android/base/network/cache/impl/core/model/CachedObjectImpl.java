/*
 * Base cache entry that keeps a value's JSON, its class name and a map of references, and turns
 * the JSON back into an object when it is first asked for. The url, clazz and object fields are
 * transient, so serialisation skips them and keeps only className, json and references. After such
 * a round trip, setClazz and setUrl restore the class that getObject deserialises into and the
 * entry's URL.
 */
package in.lansavik.android.base.network.cache.impl.core.model;

import com.google.gson.JsonSyntaxException;

import json.JsonHelper;

import in.lansavik.android.base.network.cache.api.DataCacheException;

import java.util.Map;

import cachedobjects.CachedObject;

public class CachedObjectImpl  implements CachedObject {

    private transient String url;
    private transient Class clazz;
    private transient Object object;
    private String className;
    private String json;

    private Map<String, ReferenceWrapper> references;

    public CachedObjectImpl(String url, Class clazz, Object object, String json
            , Map<String, ReferenceWrapper> references) {
        this.url = url;
        this.clazz = clazz;
        this.object = object;
        // Reads the class name immediately, so a null clazz fails here; className is the copy of
        // the type that survives serialisation.
        this.className = clazz.getName();
        this.json = json;
        this.references = references;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Class getClazz() {
        return clazz;
    }

    @Override
    public synchronized Object getObject() throws DataCacheException {
        // Lazily deserialize the cached JSON on first access
        if(object == null){
            try {
                // The result is kept in the field, so later calls return the same instance, and
                // synchronized stops two threads from deserialising at the same time.
                object = JsonHelper.getInstance().fromJson(json, clazz);
            }catch (JsonSyntaxException e){
                // Only JSON syntax errors become DataCacheException; any other runtime exception
                // from JsonHelper passes through unchanged.
                throw new DataCacheException(e);
            }
        }
        return object;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, ReferenceWrapper> getReferences() {
        return references;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}

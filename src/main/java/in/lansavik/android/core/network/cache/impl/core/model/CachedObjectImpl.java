/*
 * Cache entry holding a response's URL, its class, the parsed object, the raw JSON and a map of
 * ReferenceWrapper entries. The parsed object is built lazily: getObject parses json with the
 * mediator's Gson on first use and keeps the result for later calls.
 */
package in.lansavik.android.core.network.cache.impl.core.model;

import com.google.gson.JsonSyntaxException;

import component.AppComponent;

import in.lansavik.android.core.models.network.cache.ReferenceWrapper;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.Map;

import app.cache2.CacheItem;

public class CachedObjectImpl implements CacheItem {

    /**
     * url, clazz and object are transient, so a serialized copy keeps only className, json and
     * references; setUrl and setClazz put the rest back before getObject is called.
     */
    private transient String url;
    private transient Class clazz;
    private transient Object object;
    private String className;
    private String json;
    private Map<String, ReferenceWrapper> references;

    public CachedObjectImpl(String url, Class clazz, Object object, String json, Map<String, ReferenceWrapper> referenceTree) {
        this.url = url;
        this.clazz = clazz;
        this.object = object;
        // clazz must be non-null because its name is read here at once.
        this.className = clazz.getName();
        this.json = json;
        this.references = referenceTree;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public Class getClazz() {
        return clazz;
    }

    public String getJson() {
        return json;
    }

    @Override
    public synchronized Object getObject() throws DataCacheException {
        // The method is synchronized, so concurrent first calls parse json only once; a
        // JsonSyntaxException is rethrown wrapped in DataCacheException.
        if (object == null) {
                try {
                    object = AppComponent.getMediator().getGson().fromJson(json, clazz);
                } catch (JsonSyntaxException e) {
                    throw new DataCacheException(e);
                }
        }
        return object;
    }

    public Map<String, ReferenceWrapper> getReferences() {
        return references;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

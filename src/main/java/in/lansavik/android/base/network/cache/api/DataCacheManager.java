/*
 * Process-wide singleton facade over DataCacheStore for caching and reading container, model and
 * generic objects keyed by URL. Every method delegates to DataCacheStore.getInstance() with the
 * same arguments. Container and model writes, constructModelObjectUrl and removeModelObject pass
 * straight through. Generic writes and all reads first report failures to Firebase Crashlytics and
 * then rethrow them. removeGenericObject reports failures but does not rethrow them, so its
 * callers never see an error.
 */
package in.lansavik.android.base.network.cache.api;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.ModelObject;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;

import interceptor.UrlInterceptor;

import cachestore.DataCacheStore;

public class DataCacheManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static DataCacheManager INSTANCE = new DataCacheManager();

    private DataCacheManager(){

    }

    public static DataCacheManager getInstance(){
        return INSTANCE;
    }

    public void cacheContainerObject(String url , UrlInterceptor requestInterceptor , Object object) throws DataCacheException{
        DataCacheStore.getInstance().cacheContainerObject(url , requestInterceptor, object);
    }

    public void cacheContainerObject(String url , UrlInterceptor requestInterceptor , Object object , boolean canSync) throws DataCacheException{
        DataCacheStore.getInstance().cacheContainerObject(url , requestInterceptor, object, canSync);
    }

    public void cacheGenericObject(String s , Object object) throws DataCacheException{
        // Catches every exception, unchecked ones included, records the original, and rethrows it
        // wrapped in DataCacheException so callers see a single checked type.
        try {
            DataCacheStore.getInstance().cacheGenericObject(s, object);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new DataCacheException(e);
        }
    }

    public void cacheModelObject(Object object, String url, String version) throws DataCacheException{
        DataCacheStore.getInstance().cacheModelObject(object , url, version);
    }

    public void cacheModelObject(Object object, String url, String version , int extent) throws DataCacheException{
        DataCacheStore.getInstance().cacheModelObject(object , url, version , extent);
    }

    public String constructModelObjectUrl(Class<? extends ModelObjectBaseResponse> mClass , String ref){
        return DataCacheStore.getInstance().constructModelObjectUrl(mClass , ref);
    }

    public ContainerObject getContainerObject(String s) throws DataCacheException{
        try{
            return DataCacheStore.getInstance().getContainerObject(s);
        }catch (DataCacheException e){
            // Records a new Exception carrying only the message, so the logged stack trace starts
            // here rather than in the store; the original exception is rethrown unchanged.
            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
            throw e;
        }
    }

    public int getContainerObjectCacheListTotal(String url) throws DataCacheException, NumberFormatException{
        try{
            return DataCacheStore.getInstance().getContainerObjectCacheListTotal(url);
        }catch (DataCacheException | NumberFormatException e){
            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
            throw e;
        }
    }

    public Object getGenericObject(String url) throws DataCacheException{
        try{
            return DataCacheStore.getInstance().getGenericObject(url);
        }catch (DataCacheException e){
            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
            throw e;
        }
    }

    public ModelObject getModelObject(String url) throws DataCacheException{
        try{
            return DataCacheStore.getInstance().getModelObject(url);
        }catch (DataCacheException e){
            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
            throw e;
        }
    }

    public ModelObject getModelObject(String url, boolean shouldFetchIfExpired) throws DataCacheException{
        try{
            return DataCacheStore.getInstance().getModelObject(url , shouldFetchIfExpired);
        }catch (DataCacheException e){
            FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
            throw e;
        }
    }

    public void removeGenericObject(String url){
        try {
            DataCacheStore.getInstance().removeGenericObject(url);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * No Crashlytics reporting here: any unchecked exception from the store reaches the caller
     * directly.
     */
    public void removeModelObject(String url, String version, String moClass, String id) {
        DataCacheStore.getInstance().removeModelObject(url, version, moClass, id);
    }
}

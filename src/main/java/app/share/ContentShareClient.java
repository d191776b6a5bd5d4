/*
 * Sends document-sharing, content, preview and template requests through the docs Retrofit API and
 * hands each reply to a callback supplied by the caller. The ApiRequest is created with this
 * object as its callback, so every response lands in onSuccess or onError here and is forwarded
 * unchanged to the delegate. Each public method builds one call and executes it at once, and all
 * of them share the same ApiRequest.
 */
package app.share;

import android.content.Context;

import app.network.RetrofitClient;
import api.ApiRequest;
import api.ResponseCallback;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.docs.ContentShareRequest;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

public class ContentShareClient implements ResponseCallback {
    /**
     * Receives every forwarded result. It is used without a null check, so it must be non-null.
     */
    private ResponseCallback delegate;
    private ApiRequest responseHandler;
    private Context context;

    public ContentShareClient(ResponseCallback delegate, Context context) {
        this.delegate = delegate;
        this.responseHandler = new ApiRequest(this);
        this.context = context;
    }

    @Override
    public void onSuccess(Object responseObject) {
        delegate.onSuccess(responseObject);
    }

    @Override
    public void onError(String error) {
        delegate.onError(error);
    }

    /**
     * If building or running the call throws GeneralSecurityException, the exception is only
     * logged and the delegate gets no callback for that request. The same holds for each method
     * below.
     */
    public void shareContent(ContentShareRequest request, Map<String, String> filters) {
        try {
            responseHandler.execute(
                    RetrofitClient.getDocsApi().contentShare(request, defaultEmptyMap(filters)));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void shareContentBatch(ContentShareRequest request, Map<String, String> filters) {
        try {
            responseHandler.execute(
                    RetrofitClient.getDocsApi().contentShareBatch(request, defaultEmptyMap(filters)));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    /**
     * The only call here that takes no filters map.
     */
    public void fetchContents(String revisionId) {
        try {
            responseHandler.execute(
                    RetrofitClient.getDocsApi().getContents(revisionId));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    /**
     * Preview and template fetches take the same six arguments and differ only in the API method
     * they call.
     */
    public void fetchPreview(String pmrId, String leadId, String type, String contentType,
                             boolean previewType, Map<String, String> filters) {
        try {
            responseHandler.execute(
                    RetrofitClient.getDocsApi().getPreview(pmrId, leadId, type, contentType,
                            previewType, defaultEmptyMap(filters)));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    public void fetchTemplates(String pmrId, String leadId, String type, String contentType,
                               boolean previewType, Map<String, String> filters) {
        try {
            responseHandler.execute(
                    RetrofitClient.getDocsApi().getTemplates(pmrId, leadId, type, contentType,
                            previewType, defaultEmptyMap(filters)));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
        }
    }

    /**
     * Replaces filters that Util.isMapEmpty reports as empty with a new HashMap; otherwise the
     * caller's map is passed through as is.
     */
    private Map<String, String> defaultEmptyMap(Map<String, String> filters) {
        return Util.isMapEmpty(filters) ? new HashMap<>() : filters;
    }
}

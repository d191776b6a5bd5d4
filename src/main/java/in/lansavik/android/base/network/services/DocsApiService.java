/*
 * Retrofit endpoints for content: a content list by category, then the share flow of fetching
 * templates, previewing, and sending singly or in batch. The template, preview and share calls
 * take an extra QueryMap, so callers can add query parameters without changing these signatures.
 * Each returns Observable<Response<...>>.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.docs.ContentShareRequest;
import in.lansavik.android.core.models.docs.ContentShareResponse;
import in.lansavik.android.core.models.docs.Contents;
import in.lansavik.android.core.models.docs.PreviewResponse;
import in.lansavik.android.core.models.docs.TemplatesResponse;

import java.util.Map;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface DocsApiService {

    /**
     * The path is relative, unlike the rooted content-share paths below, which ignore the base
     * URL's path.
     */
    @GET("bo/content/all?")
    Observable<Response<Contents>> getContents(@Query("category_id") String cat_name);

    /**
     * broadcast is a primitive, so it is always sent as true or false. Null String parameters are
     * omitted, and each QueryMap entry is added as an extra query parameter.
     */
    @GET("/content-share/templates?")
    Observable<Response<TemplatesResponse>> getTemplates(@Query("vo_type") String vo_type, @Query("vo_code") String vo_code, @Query("medium") String medium, @Query("type") String type, @Query("broadcast") boolean broadcast, @QueryMap() Map<String, String> options);

    /**
     * Takes the same broadcast and QueryMap handling as getTemplates, with the template code and
     * contents each passed as a single string query value.
     */
    @GET("/content-share/preview?")
    Observable<Response<PreviewResponse>> getPreview(@Query("vo_code") String vo_code, @Query("template_code") String template_code, @Query("contents") String contents, @Query("type") String type, @Query("broadcast") boolean broadcast, @QueryMap() Map<String, String> options);

    /**
     * Single and batch sharing post the same ContentShareRequest body type and differ only in the
     * path.
     */
    @POST("/content-share")
    Observable<Response<ContentShareResponse>> contentShare(@Body ContentShareRequest contentShareRequest, @QueryMap() Map<String, String> options);

    @POST("/content-share/batch")
    Observable<Response<ContentShareResponse>> contentShareBatch(@Body ContentShareRequest contentShareRequest, @QueryMap() Map<String, String> options);
}

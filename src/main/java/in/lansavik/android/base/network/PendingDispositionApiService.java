/*
 * Retrofit interface that pages the pending disposition list and fetches a quick-update card.
 */
package in.lansavik.android.base.network;

import in.lansavik.android.core.models.disposition.PendingDispositionListResponse;
import in.lansavik.android.core.models.hello.QuickUpdate;

import resource.Resource;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import api.ApiCall;

public interface PendingDispositionApiService {

    /**
     * Retrofit omits a query whose Integer argument is null; the header asks caches to revalidate
     * rather than serve a stored copy.
     */
    @GET("/hello/v2/disposition_list?")
    @Headers("Cache-Control: no-cache")
    ApiCall<Resource<PendingDispositionListResponse>> getPendingDispositionList(@Query("skip") Integer skip, @Query("limit") Integer limit);

    @GET("/hello/v2/quickUpdates?")
    ApiCall<Resource<QuickUpdate>> getQuickUpdateCardResponse();
}

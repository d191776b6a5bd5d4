/*
 * Retrofit endpoints behind the manager views: cards, paged metrics and engagement lists, a
 * user-detail lookup, a per-card engagement list and the digital ID card. The paged calls share
 * filters, user_code, group_by, skip, limit and request_version, all as nullable query values that
 * are dropped when null, and three of them return MetricsResponse.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.manager.DigitalIdCard;
import in.lansavik.android.core.models.manager.UserDetail;
import in.lansavik.android.core.models.manager.UserInfoResponse;
import in.lansavik.android.core.models.manager.cards.ManagerCardsResponse;
import in.lansavik.android.core.models.manager.metrics.MetricsResponse;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface ManagerApisService {

    @GET("v1/manager/cards")
    Observable<Response<ManagerCardsResponse>> getCards(@Query("filters") String filters, @Query("user_code") String user_code);

    /**
     * skip and limit are boxed Integers: skip=20 with limit=10 sends both, while null for either
     * omits it.
     */
    @GET("v1/manager/metrics?")
    Observable<Response<MetricsResponse>> getMetrics(@Query("filters") String filters, @Query("user_code") String user_code, @Query("card") String card, @Query("group_by") String group_by, @Query("skip") Integer skip, @Query("limit") Integer limit, @Query("request_version") String request_version);

    /**
     * Same parameters and response type as getMetrics, sent to the engagement path.
     */
    @GET("v1/manager/engagement?")
    Observable<Response<MetricsResponse>> getUserEngagement(@Query("filters") String filters, @Query("user_code") String user_code, @Query("card") String card, @Query("group_by") String group_by, @Query("skip") Integer skip, @Query("limit") Integer limit, @Query("request_version") String request_version);

    /**
     * The user code travels in a POSTed UserDetail body rather than in a query.
     */
    @POST("users/details")
    Observable<Response<UserInfoResponse>> getUserInfo(@Body UserDetail user_code);

    /**
     * cardCode fills the path, so this one method covers each manager/{cardCode} path. It sends
     * category_code in place of the card query used by the two calls above.
     */
    @GET("v1/manager/{cardCode}?")
    Observable<Response<MetricsResponse>> getUserEngagementHelloCard(@Path("cardCode") String cardCode, @Query("filters") String filters, @Query("user_code") String user_code, @Query("category_code") String category_code, @Query("group_by") String group_by, @Query("skip") Integer skip, @Query("limit") Integer limit, @Query("request_version") String request_version);

    /**
     * The path is rooted, so it ignores the base URL's path, unlike the relative paths above.
     */
    @GET("/getDigitalIdCard")
    Observable<Response<DigitalIdCard>> getDigitalIdCard();
}

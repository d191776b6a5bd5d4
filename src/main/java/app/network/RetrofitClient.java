/*
 * Builds Retrofit service proxies for the backend APIs, all rooted at the base URL from
 * DataController. Most getters draw on one lazily built Retrofit held in a static field. Its
 * OkHttp client adds device headers, the version and time-zone query parameters and the auth-token
 * header, uses the NetworkUtil socket factory, and rewrites response Cache-Control over a 10 MiB
 * disk cache. The plain and SSL variants build a fresh Retrofit on each call. The plain one leaves
 * out the query parameters and the socket factory, and neither adds the token. resetRetrofit drops
 * the shared instance so that the next getter rebuilds it.
 */
package app.network;

import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.inAppSurvey.InAppShoutoutApiService;
import in.lansavik.android.base.inputfieldsearch.service.InputFieldSearchApiService;
import in.lansavik.android.base.lead.dedup.service.DedupApiService;
import in.lansavik.android.base.lead.insight.service.InsightApiService;
import in.lansavik.android.base.links.service.LinksApiService;
import in.lansavik.android.base.network.CalendarUpdateApiService;
import in.lansavik.android.base.network.GoogleApiService;
import in.lansavik.android.base.network.PendingDispositionApiService;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.network.search.SearchService;
import in.lansavik.android.base.network.services.ActivityApprovalApiService;
import in.lansavik.android.base.network.services.AuthenticationApiService;
import in.lansavik.android.base.network.services.DSAApiService;
import in.lansavik.android.base.network.services.DSMApisService;
import in.lansavik.android.base.network.services.DispositionApiService;
import in.lansavik.android.base.network.services.DocsApiService;
import in.lansavik.android.base.network.services.GoalsApiService;
import in.lansavik.android.base.network.services.ImageUploadApiService;
import in.lansavik.android.base.network.services.LMSApiService;
import in.lansavik.android.base.network.services.ManagerApisService;
import in.lansavik.android.base.network.services.NudgesApiService;
import in.lansavik.android.base.network.services.ResendOtpApiService;
import in.lansavik.android.base.network.services.S3UrlApiService;
import in.lansavik.android.base.network.services.UserAvailabilityApiService;
import in.lansavik.android.base.network.services.UserProfileApisService;
import in.lansavik.android.base.pendingexternalsync.service.PendingMosApiService;
import in.lansavik.android.base.performance.repository.PerformanceTabApiService;
import in.lansavik.android.base.playintegrity.PlayIntegrityApiService;
import in.lansavik.android.base.recruitment.service.RecruitmentApiService;
import in.lansavik.android.base.user360.service.UsersApiService;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.vo360.service.Vo360ApiService;
import in.lansavik.android.base.brileno.service.BrileNoApiService;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.VymoCookie;
import in.lansavik.android.features.notes.service.NotesApiService;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import calladapters.CallAdapterFactories;
import app.config.DataController;

public class RetrofitClient {

    /**
     * Shared instance behind most getters; getRetrofit builds it on first use and resetRetrofit
     * clears it.
     */
    private static Retrofit retrofit;
    /**
     * Cached service proxies. resetRetrofit leaves these two fields set, so they keep the Retrofit
     * instance that existed when each was first requested.
     */
    private static PerformanceTabApiService performanceTabApi;
    private static NudgesApiService nudgesApi;

    /**
     * Like most getters here, this creates a new proxy from the shared Retrofit on every call, so
     * it follows a rebuild after resetRetrofit.
     */
    public static ManagerApisService getManagerApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(ManagerApisService.class);
    }

    public static NotesApiService getNotesApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(NotesApiService.class);
    }

    public static NudgesApiService getNudgesApi() throws GeneralSecurityException {
        // Created once and reused on later calls; see the field note about resetRetrofit.
        if (nudgesApi == null) {
            nudgesApi = getRetrofit().create(NudgesApiService.class);
        }
        return nudgesApi;
    }

    private static OkHttpClient createHttpClient() throws GeneralSecurityException {
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache in the offlineCache folder under the
        // app's cache directory, the same folder the per-call clients use.
        File cacheDirectory = new File(VymoApplication.getAppContext().getCacheDir(), "offlineCache");
        Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request.Builder requestBuilder = buildRequest(originalRequest, originalRequest.url(), true);
                        // The token is read again on every request, so a new login takes effect
                        // without rebuilding the client.
                        String vymoAuthValue = getAuthToken();
                        requestBuilder.header("X-Vymo-Auth-Token", vymoAuthValue);
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addNetworkInterceptor(createCacheInterceptor());


        // 60 s read and 30 s connect timeouts. No write timeout is set, so OkHttp's default
        // applies. TLS uses the socket factory and trust manager from NetworkUtil.
        builder = builder
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(NetworkUtil.createSslContext().getSocketFactory(), (X509TrustManager) NetworkUtil.createTrustManager());
        configureClient(builder);
        return builder.build();
    }

    /**
     * Builds a client for the per-call Retrofit instances. It uses the same cache folder and cache
     * interceptor as the shared client but adds no auth-token header. The builder is returned
     * unbuilt so a caller can still add a socket factory.
     */
    private static OkHttpClient.Builder createHttpClientBuilder(boolean attachDefaultParams) throws GeneralSecurityException {
        File cacheDirectory = new File(VymoApplication.getAppContext().getCacheDir(), "offlineCache");
        Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // attachDefaultParams is captured from the builder call, so all requests
                        // through one client either get the version and time-zone parameters or
                        // none do.
                        Request.Builder requestBuilder = buildRequest(originalRequest, originalRequest.url(), attachDefaultParams);
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addNetworkInterceptor(createCacheInterceptor());

        // Adds a 30 s write timeout that the shared client does not set; the read and connect
        // timeouts match the shared client.
        builder = builder
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(30000, TimeUnit.MILLISECONDS);
        configureClient(builder);
        return builder;
    }

    // Hook for extra client configuration; does nothing in this build.
    private static void configureClient(OkHttpClient.Builder clientBuilder) {
    }

    public static PendingDispositionApiService getPendingDispositionApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(PendingDispositionApiService.class);
    }

    public static PendingMosApiService getPendingMosApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(PendingMosApiService.class);
    }

    public static PerformanceTabApiService getPerformanceTabApi() throws GeneralSecurityException {
        if (performanceTabApi == null) {
            performanceTabApi = getRetrofit().create(PerformanceTabApiService.class);
        }
        return performanceTabApi;
    }

    public static PlayIntegrityApiService getPlayIntegrityApi() throws GeneralSecurityException {
        // A fresh SSL Retrofit on every call: default parameters and the NetworkUtil socket
        // factory, but no auth-token header.
        Retrofit retrofit = createSslRetrofit();
        return retrofit.create(PlayIntegrityApiService.class);
    }

    public static S3UrlApiService getS3UrlApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(S3UrlApiService.class);
    }

    public static RecruitmentApiService getRecruitmentApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(RecruitmentApiService.class);
    }

    public static ResendOtpApiService getResendOtpApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(ResendOtpApiService.class);
    }

    public static SearchService getSearchApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(SearchService.class);
    }

    public static UserAvailabilityApiService getUserAvailabilityApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(UserAvailabilityApiService.class);
    }

    public static UserProfileApisService getUserProfileApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(UserProfileApisService.class);
    }

    public static UsersApiService getUsersApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(UsersApiService.class);
    }

    public static Vo360ApiService getVo360Api() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(Vo360ApiService.class);
    }

    public static BrileNoApiService getBrileNoApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(BrileNoApiService.class);
    }

    /**
     * Replaces the response's caching policy with the request's own Cache-Control when it has one;
     * otherwise the response is marked public and fresh for 10 seconds.
     */
    private static Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                int maxAge = 10;
                // For example, a request sent with "Cache-Control: no-cache" gets that same value
                // on its response, and one sent without it gets "public, max-age=10".
                String cacheControl = getHeader(chain.request(), "Cache-Control");
                if (cacheControl == null) {
                    cacheControl = "public, max-age=" + maxAge;
                }
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .build();
            }
        };
    }

    /**
     * Makes the next getRetrofit call build a new instance and client from the base URL current at
     * that time; proxies already handed out keep the old instance.
     */
    public static void resetRetrofit() {
        retrofit = null;
    }

    public static S3UrlApiService getPublicS3UrlApi() throws GeneralSecurityException {
        // A new plain Retrofit on every call: no version or time-zone parameters, no auth-token
        // header and no NetworkUtil socket factory.
        Retrofit retrofit = createPlainRetrofit();
        return retrofit.create(S3UrlApiService.class);
    }

    /**
     * Package-level entry points that the interceptors call; each one forwards to its private
     * counterpart.
     */
    static String getAuthToken(){
        return readAuthToken();
    }

    static Request.Builder buildRequest(Request originalRequest, HttpUrl url, boolean attachDefaultParams){
        return addDefaultParams(originalRequest, url, attachDefaultParams);
    }

    static String getHeader(Request request, String header){
        return findHeader(request, header);
    }

    public static ActivityApprovalApiService getActivityApprovalApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(ActivityApprovalApiService.class);
    }

    private static String readAuthToken() {
        String token = DataController.getAuthToken(null, false);
        // An empty or missing stored token logs an error and yields null instead of throwing.
        if (TextUtils.isEmpty(token)) {
            Log.e("RetroClient", "Error there is no auth token");
            return null;
        }
        // The stored token is JSON for a cookie object; only its value field is returned for the
        // header.
        VymoCookie vymoCookie = Gson.getInstance().fromJson(token, VymoCookie.class);
        if (vymoCookie != null) {
            return vymoCookie.getValue();
        }

        Log.e("RetroClient", "Error cookie is null");
        return null;
    }



    public static AuthenticationApiService getAuthenticationApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(AuthenticationApiService.class);
    }


    public static CalendarUpdateApiService getCalendarUpdateApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(CalendarUpdateApiService.class);
    }

    /**
     * Always sets the device-type header and a Host header copied from the original URL's host.
     * The query parameters are built every time but used only when attachDefaultParams is true;
     * for example, /api/items?id=3 becomes /api/items?id=3&v=<version code>&tz=<offset>.
     */
    private static Request.Builder addDefaultParams(Request originalRequest, HttpUrl url, boolean attachDefaultParams) {
        HttpUrl httpUrl = url.newBuilder().addQueryParameter("v", String.valueOf(Util.getAppVersionCode()))
                .addQueryParameter("tz", DateUtil.getTimeOffSet()).build();
        return originalRequest.newBuilder()
                .header("X-Vymo-Device-Type", "android")
                .header("Host", originalRequest.url().host())
                .url(attachDefaultParams ? httpUrl : url);
    }

    public static DSAApiService getDSAApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(DSAApiService.class);
    }

    public static DSMApisService getDSMApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(DSMApisService.class);
    }

    public static DedupApiService getDedupApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(DedupApiService.class);
    }

    public static DispositionApiService getDispositionApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(DispositionApiService.class);
    }

    public static DocsApiService getDocsApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(DocsApiService.class);
    }

    public static GoalsApiService getGoalsApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(GoalsApiService.class);
    }

    public static GoogleApiService getGoogleApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(GoogleApiService.class);
    }

    private static String findHeader(Request originalRequest, String header){
        // Returns null when either argument is null; otherwise OkHttp matches the name
        // case-insensitively and returns the last value for it.
        if(originalRequest!=null && header!=null) return originalRequest.headers().get(header);
        return null;
    }

    public static ImageUploadApiService getImageUploadApi() throws GeneralSecurityException {
        // Uses the plain client, built anew on each call, so uploads carry neither the default
        // parameters nor the auth-token header.
        Retrofit retrofit = createPlainRetrofit();
        return retrofit.create(ImageUploadApiService.class);
    }

    public static InAppShoutoutApiService getInAppShoutoutApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(InAppShoutoutApiService.class);
    }

    public static InputFieldSearchApiService getInputFieldSearchApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(InputFieldSearchApiService.class);
    }

    public static InsightApiService getInsightApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(InsightApiService.class);
    }

    public static Retrofit getRetrofit() throws GeneralSecurityException {
        // Built once from the base URL current at that moment; a later change of base URL takes
        // effect only after resetRetrofit.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(DataController.getBaseUrl())
                    .client(createHttpClient())
                    .addCallAdapterFactory(CallAdapterFactories.create())
                    .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                    .build();

        }
        return retrofit;
    }

    public static Retrofit createPlainRetrofit() throws GeneralSecurityException {
        // Always returns a new instance with its own client built with attachDefaultParams set to
        // false; the shared field never stores it.
        OkHttpClient okHttpClient = createHttpClientBuilder(false).build();

        return new Retrofit.Builder()
                .baseUrl(DataController.getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(CallAdapterFactories.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .build();
    }

    public static Retrofit createSslRetrofit() throws GeneralSecurityException {
        // Like createPlainRetrofit, but with the default parameters and the NetworkUtil socket
        // factory and trust manager; it still adds no auth-token header.
        OkHttpClient okHttpClient = createHttpClientBuilder(true)
                .sslSocketFactory(NetworkUtil.createSslContext().getSocketFactory(), (X509TrustManager) NetworkUtil.createTrustManager())
                .build();

        return new Retrofit.Builder()
                .baseUrl(DataController.getBaseUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(CallAdapterFactories.create())
                .addConverterFactory(GsonConverterFactory.create(Gson.getInstance()))
                .build();
    }

    public static LMSApiService getLmsApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(LMSApiService.class);
    }

    public static LinksApiService getLinksApi() throws GeneralSecurityException {
        Retrofit retrofit = getRetrofit();
        return retrofit.create(LinksApiService.class);
    }


}

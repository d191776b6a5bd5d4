/*
 * Two-step image upload: fetch a signed URL with explicit client and Authorization headers, then
 * PUT the bytes to that absolute URL.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.TwoFactorAutentication.S3SignedResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface ImageUploadApiService {

    /**
     * The headers are passed on each call, so a null value omits that header.
     */
    @GET("/api/getS3signedUrl?")
    Observable<Response<S3SignedResponse>> getS3SignedUrl(@Query("file_name") String filename, @Query("file_type") String filetype, @Header("client") String client, @Header("Authorization") String auth);

    @Headers({"Content-Type: image/jpg"})
    @PUT
    Observable<Response<ResponseBody>> upload(@Url String url, @Body RequestBody file);


}

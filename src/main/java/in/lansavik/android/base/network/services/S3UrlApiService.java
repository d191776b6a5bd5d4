/*
 * Signed-URL upload in two calls: POST a request for presigned URLs, then PUT a file body to a
 * given URL.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.network.GenerateSignedUrlRequestBody;
import in.lansavik.android.core.models.network.GenerateSignedUrlResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface S3UrlApiService {
    @POST("/api/generate_signed_urls?")
    Observable<Response<GenerateSignedUrlResponse>> generatePreSignedUrl(@Body GenerateSignedUrlRequestBody generateSignedUrlRequestBody);

    @PUT
    Observable<Response<ResponseBody>> upload(@Url String url, @Body RequestBody file, @Header("Content-Type") String contentType);

}

/*
 * Retrofit interface that posts an image as a multipart request and returns the parsed
 * CamcardResponse through a plain Call.
 */
package in.lansavik.android.base.network;

import in.lansavik.android.base.cardreader.camcard.model.CamcardResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CardUploadApi {

    /**
     * With no leading slash, Retrofit resolves the path under the base URL's path; key fills the
     * "size" query and userId the "name" part.
     */
    @Multipart
    @POST("BCR_VCF2")
    Call<CamcardResponse> uploadImage(@Query("json") int json, @Query("size") String key,
                                      @Part MultipartBody.Part picFile, @Part("name") RequestBody userId,
                                      @Query("lang") int lang, @Query("user") String user,
                                      @Query("pass") String pass);
}

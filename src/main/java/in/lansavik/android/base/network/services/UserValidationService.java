/*
 * Two GETs on the same sso/users/account path that look up a user account, differing in which
 * parameters they send.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.login.ValidUser;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface UserValidationService {
    /**
     * The primitive version, timestamp and encrypted flag are always sent. Null String values are
     * dropped, including the enc_device_id header and mdm_secret_key.
     */
    @GET("sso/users/account")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<ValidUser> validateUserAccount(@Query("v") int version, @Query("enc_login_id") String login_id, @Query("local_timestamp") long timestamp, @Query("device_type") String device_type, @Query("device_id") String deviceId, @Query("encrypted") boolean blnEnc, @Header("Accept-Language") String acceptLang, @Query("app_access_key") String accessKey, @Header("enc_device_id") String encDeviceId,@Query("mdm_secret_key") String mdmId);

    /**
     * The login_id argument is sent as login_type, and this call sends neither the enc_device_id
     * header nor mdm_secret_key.
     */
    @GET("sso/users/account")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<ValidUser> getSalesForceDetail(@Query("v") int version, @Query("login_type") String login_id, @Query("local_timestamp") long timestamp, @Query("device_type") String device_type, @Query("device_id") String deviceId, @Query("encrypted") boolean blnEnc, @Header("Accept-Language") String acceptLang, @Query("app_access_key") String accessKey);
}

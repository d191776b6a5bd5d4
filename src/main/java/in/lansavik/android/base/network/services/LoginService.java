/*
 * Retrofit endpoints for sign-in: OTP generation, session login, single sign-on authentication and
 * verify, token-based sessions, password reset, device registration by OTP, and onboarding-user
 * authentication, access-pin resend and registration. Every call sends a fixed device-type header
 * of android, and all but sfAuthenticate send the primitive v version query. Bodies are parsed
 * directly rather than wrapped in Response, so non-2xx replies surface as Observable errors. Paths
 * mix rooted and relative forms, which resolve differently against a base URL that has a path.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.deviceVerification.DeviceVerificationResponse;
import in.lansavik.android.core.models.login.AuthenticateRequest;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.login.GenerateOtpRequest;
import in.lansavik.android.core.models.login.LoginRequest;
import in.lansavik.android.core.models.login.PasswordChangeRequest;
import in.lansavik.android.core.models.login.ResendAccessPinResponse;
import in.lansavik.android.core.models.login.SfAuthenticateResponse;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.models.onboarding.OnBoardingRegistrationRequest;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface LoginService {

    /**
     * The path is rooted, unlike the relative users/session login below.
     */
    @Headers({"X-Vymo-Device-Type: android"})
    @POST("/users/generateOTP")
    Observable<BaseLoginResponse> generateOtp(@Body GenerateOtpRequest generateOtpRequest, @Query("v") int version);

    @POST("users/session")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<BaseLoginResponse> login(@Body LoginRequest loginRequest, @Query("v") int version);

    /**
     * Accept-Language, the access key and mdm_secret_key are optional on each call: a null String
     * drops that header or query parameter.
     */
    @Headers({"X-Vymo-Device-Type: android"})
    @POST("sso/authenticate")
    Observable<AuthenticateResponse> authenticate(@Body AuthenticateRequest loginRequest, @Query("v") int version,
                                           @Header("Accept-Language") String acceptLang, @Query("app_access_key") String accessKey, @Query("mdm_secret_key") String mdmId);

    /**
     * Shares the request and response types of authenticate but targets sso/verify and sends no
     * mdm_secret_key.
     */
    @Headers({"X-Vymo-Device-Type: android"})
    @POST("sso/verify")
    Observable<AuthenticateResponse> authenticate2Fa(@Body AuthenticateRequest loginRequest, @Query("v") int version, @Header("Accept-Language") String acceptLang, @Query("app_access_key") String accessKey);

    /**
     * Same parameters as authenticate2Fa, posted to the token-based session path.
     */
    @Headers({"X-Vymo-Device-Type: android"})
    @POST("sso/authByToken")
    Observable<AuthenticateResponse> externalAuthSession(@Body AuthenticateRequest authenticateRequest, @Query("v") int version, @Header("Accept-Language") String acceptLang, @Query("app_access_key") String accessKey);

    /**
     * encoded = true makes Retrofit insert the map's keys and values as given, so callers must
     * supply them already URL-encoded. device_details and the access key are encoded normally.
     * This is the only call here without v.
     */
    @GET("/sso/authenticate/get")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<SfAuthenticateResponse> sfAuthenticate(@QueryMap(encoded = true) Map<String, String> options, @Query("device_details") String deviceDetails, @Query("app_access_key") String accessKey);

    /**
     * The path is rooted, and the call sends only the body and v.
     */
    @POST("/sso/resetPassword")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<AuthenticateResponse> resetPassword(@Body PasswordChangeRequest passwordChangeRequest, @Query("v") int version);

    /**
     * The auth token is passed as a header on each call. The init and verify steps use the same
     * GenerateOtpRequest body type.
     */
    @POST("/devices/v1/registration/init")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<DeviceVerificationResponse> generateOtpForDeviceVerification(@Body GenerateOtpRequest generateOtpRequest, @Query("v") int version, @Header("X-Vymo-Auth-Token") String accessKey);

    @POST("/devices/v1/registration/verifyOTP")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<DeviceVerificationResponse> authenticateDeviceOtp(@Body GenerateOtpRequest authenticateRequest, @Query("v") int version, @Header("X-Vymo-Auth-Token") String accessKey);

    /**
     * local_timestamp is a primitive long, so it is always present. The parameter order differs
     * from authenticate, with the language header last.
     */
    @POST("sso/onboarding-users/authenticate")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<AuthenticateResponse> onBoardingUserAuthenticate(@Body AuthenticateRequest authenticateRequest, @Query("v") int version, @Query("local_timestamp") long timestamp, @Query("app_access_key") String accessKey, @Header("Accept-Language") String acceptLang);

    /**
     * Uses the same body type as onboarding authentication, but the reply is
     * ResendAccessPinResponse and no access key is sent.
     */
    @POST("sso/onboarding-users/access-pin")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<ResendAccessPinResponse> onBoardingUserResendAccessPin(@Body AuthenticateRequest authenticateRequest, @Query("v") int version, @Header("Accept-Language") String acceptLang);

    /**
     * Returns ValidUser, the same type that UserValidationService's account lookups return.
     */
    @POST("sso/onboarding-users/register")
    @Headers({"X-Vymo-Device-Type: android"})
    Observable<ValidUser> onBoardingUserRegistration(@Body OnBoardingRegistrationRequest onBoardingRequest, @Query("v") int version, @Header("Accept-Language") String acceptLang);
}

/*
 * One Retrofit POST that asks for the device-registration OTP to be sent again and returns the raw
 * Response.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.deviceVerification.DeviceVerificationResponse;
import in.lansavik.android.core.models.login.GenerateOtpRequest;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface ResendOtpApiService {

        /**
         * Unlike LoginService's device calls, this one passes no auth-token header and no v
         * parameter.
         */
        @POST("/devices/v1/registration/resendOTP?")
        Observable<Response<DeviceVerificationResponse>> getOtp(@Body GenerateOtpRequest generateOtpRequest);

}

package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.deviceVerification.DeviceVerificationResponse;
import in.lansavik.android.core.models.login.GenerateOtpRequest;

import qe.c_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ut.f_2;

public interface ResendOtpApiService {

        /**
         * The leading slash resolves from the host root; only the body is sent.
         */
        @POST("/devices/v1/registration/resendOTP?")
        f_2<c_2<DeviceVerificationResponse>> getOtp(@Body GenerateOtpRequest generateOtpRequest);

}

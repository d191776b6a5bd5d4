package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.manager.UserInfoResponse;

import qe.c_2;

import retrofit2.http.GET;
import retrofit2.http.Path;

import ut.f_2;

public interface UserProfileApisService {

    /**
     * userID is encoded into one path segment; null makes Retrofit throw.
     */
    @GET("users/profile/{userID}?")
    f_2<c_2<UserInfoResponse>> getUserProfile(@Path("userID") String userID);
}

/*
 * One Retrofit GET that loads a user's profile by id.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.manager.UserInfoResponse;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Path;

import io.reactivex.Observable;

public interface UserProfileApisService {

    /**
     * The id fills a path segment. The reply type is UserInfoResponse, the same type
     * ManagerApisService.getUserInfo returns.
     */
    @GET("users/profile/{userID}?")
    Observable<Response<UserInfoResponse>> getUserProfile(@Path("userID") String userID);
}

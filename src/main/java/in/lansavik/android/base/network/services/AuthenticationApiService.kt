/*
 * Declares the two Retrofit POST calls of an OTP exchange, send and verify, each taking the auth
 * type as a path segment and a UserAuthenticationRequest body.
 */
package `in`.lansavik.android.base.network.services

import `in`.lansavik.android.core.models.userprofile.UserAuthenticationRequest
import `in`.lansavik.android.core.models.userprofile.UserAuthenticationResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import io.reactivex.Observable

interface AuthenticationApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL.
     */
    @POST("/users/auth/{auth_type}/send-otp")
    fun postAuthenticationActionSendOTP(@Path("auth_type") type: String?, @Body request: UserAuthenticationRequest): Observable<Response<UserAuthenticationResponse>>

    @POST("/users/auth/{auth_type}/verify-otp")
    fun postAuthenticationActionVerifyOTP(@Path("auth_type") type: String?, @Body request: UserAuthenticationRequest): Observable<Response<UserAuthenticationResponse>>

}

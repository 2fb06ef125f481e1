/*
 * Retrofit endpoints for signing in (with credentials, socially or as a guest), signing up,
 * passwords and the user profile. Each call returns a cold RxJava Observable that sends its
 * request when subscribed and emits the ResponseModel wrapper.
 */
package com.galrotra.app.api;

import com.galrotra.app.model.AuthenticationResponse;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.User;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AuthenticationService {

    @POST("auth/login")
    Observable<ResponseModel<AuthenticationResponse>> login(@Body User user);

    @POST("auth/social")
    Observable<ResponseModel<AuthenticationResponse>> socialLogin(@Body User user);

    /**
     * Takes no body, so a guest session is asked for without credentials.
     */
    @POST("auth/guest")
    Observable<ResponseModel<AuthenticationResponse>> guestLogin();

    @POST("auth/signup")
    Observable<ResponseModel<AuthenticationResponse>> signUp(@Body User user);

    @POST("auth/forgot-password")
    Observable<ResponseModel> forgotPassword(@Body User user);

    @POST("auth/reset-password")
    Observable<ResponseModel> resetPassword(@Body User user);

    /**
     * userId fills the path; the change itself is sent as a User body.
     */
    @PUT("users/{id}/password")
    Observable<ResponseModel> changePassword(@Path("id") int userId, @Body User user);

    @PUT("users/{id}")
    Observable<ResponseModel<AuthenticationResponse>> updateUser(@Path("id") int userId, @Body User user);

    @POST("users/profile-image")
    Observable<ResponseModel<AuthenticationResponse>> uploadProfile(@Body User user);
}

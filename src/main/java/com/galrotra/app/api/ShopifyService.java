/*
 * Retrofit endpoints, each returning an Observable of the API's ResponseModel, for a user's saved
 * variants, the notification list and count, and confirmations of received orders.
 */
package com.galrotra.app.api;

import com.galrotra.app.model.Favorite;
import com.galrotra.app.model.FavoriteDetail;
import com.galrotra.app.model.MyOrderDetail;
import com.galrotra.app.model.NotificationResponse;
import com.galrotra.app.model.ResponseModel;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The shop's data kept by the app's own API: favourites, notifications and received orders.
 */
public interface ShopifyService {

    /**
     * Both favourite reads decode into the same Favorite model; this path ends in variants, and
     * the next one in the plain list.
     */
    @GET("users/{userId}/favourites/variants")
    Observable<ResponseModel<Favorite>> getAllFavourites(@Path("userId") int userId);

    @GET("users/{userId}/favourites")
    Observable<ResponseModel<Favorite>> getAllFavouriteDetails(@Path("userId") int userId);

    @POST("favourites")
    Observable<ResponseModel> postFavourite(@Body FavoriteDetail favorite);

    /**
     * Retrofit fills the two placeholders by name, so the argument order (variant first) need not
     * match the URL order.
     */
    @DELETE("users/{userId}/favourites/{variantId}")
    Observable<ResponseModel> deleteFavourite(@Path("variantId") String variantId, @Path("userId") int userId);

    /**
     * Both notification calls decode into NotificationResponse.
     */
    @GET("users/{userId}/notifications/count")
    Observable<ResponseModel<NotificationResponse>> getNotificationCount(@Path("userId") int userId);

    @GET("users/{userId}/notifications")
    Observable<ResponseModel<NotificationResponse>> getAllNotifications(@Path("userId") int userId);

    @GET("users/{userId}/orders/received")
    Observable<ResponseModel<MyOrderDetail>> getConfirmOrders(@Path("userId") int userId);

    /**
     * Posts the whole order detail as the body, with no user id in the path.
     */
    @POST("orders/received")
    Observable<ResponseModel> postConfirmOrder(@Body MyOrderDetail order);
}

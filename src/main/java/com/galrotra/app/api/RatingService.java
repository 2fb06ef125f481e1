/*
 * Retrofit endpoints for a place's reviews: list them, fetch one user's review, and create,
 * update, report or delete a review.
 */
package com.galrotra.app.api;

import com.galrotra.app.model.RatingResponse;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.Review;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RatingService {

    @GET("directories/{directoryId}/reviews")
    Observable<ResponseModel<RatingResponse>> getReviews(@Path("directoryId") int directoryId);

    /**
     * Both ids are path segments, selecting the review that userId wrote for directoryId.
     */
    @GET("directories/{directoryId}/reviews/users/{userId}")
    Observable<ResponseModel<RatingResponse>> getReviewById(@Path("directoryId") int directoryId,
                                                            @Path("userId") int userId);

    @POST("reviews")
    Observable<ResponseModel> postReview(@Body Review review);

    @PUT("reviews/{id}")
    Observable<ResponseModel> updateReview(@Path("id") int reviewId, @Body Review review);

    /**
     * Reporting reuses the Review body type rather than a separate report type.
     */
    @POST("reviews/reports")
    Observable<ResponseModel> postReport(@Body Review review);

    /**
     * DELETE carries no body; the review id alone names the target.
     */
    @DELETE("reviews/{id}")
    Observable<ResponseModel> deleteReview(@Path("id") int reviewId);
}

/*
 * Retrofit endpoints for tour guides: one page of the list by limit and page number, and a single
 * guide by id, both decoded as TouristsResponse.
 */
package com.galrotra.app.api;

import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.TouristsResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TouristsService {

    @GET("guides")
    Observable<ResponseModel<TouristsResponse>> getGuideList(@Query("limit") int limit, @Query("page") int page);

    @GET("guides/{id}")
    Observable<ResponseModel<TouristsResponse>> getGuideById(@Path("id") int id);
}

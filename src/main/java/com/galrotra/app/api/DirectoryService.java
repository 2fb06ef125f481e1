/*
 * Retrofit endpoints for the directory: a paged, filtered list and a single entry by id.
 */
package com.galrotra.app.api;

import com.galrotra.app.model.DirectoryDetails;
import com.galrotra.app.model.DirectoryResponse;
import com.galrotra.app.model.ResponseModel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DirectoryService {

    /**
     * All four arguments go in the query string; Retrofit leaves out the search parameter when it
     * is null.
     */
    @GET("directories")
    Observable<ResponseModel<DirectoryResponse>> getDirectoryList(@Query("type") int type, @Query("limit") int limit,
                                                                  @Query("page") int page, @Query("search") String search);

    @GET("directories/{id}")
    Observable<ResponseModel<DirectoryDetails>> getDirectoryById(@Path("id") int id);
}

/*
 * Retrofit endpoints for the home screen's banners and advertisement, the splash image, static
 * content pages and the contact details.
 */
package com.galrotra.app.api;

import com.galrotra.app.model.Contact;
import com.galrotra.app.model.ContentResponse;
import com.galrotra.app.model.HomeResponse;
import com.galrotra.app.model.ResponseModel;
import com.galrotra.app.model.SplashResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeService {

    @GET("home/advertisement")
    Observable<ResponseModel<HomeResponse>> getAdvertisement();

    @GET("home/banners")
    Observable<ResponseModel<HomeResponse>> getHomeBanners();

    @GET("home/splash")
    Observable<ResponseModel<SplashResponse>> getSplashScreen(@Query("resolution") String resolution);

    /**
     * page becomes a path segment of the URL, and Retrofit URL-encodes it by default.
     */
    @GET("contents/{page}")
    Observable<ResponseModel<ContentResponse>> getContent(@Path("page") String page);

    @GET("contact")
    Observable<ResponseModel<Contact>> getContact();
}

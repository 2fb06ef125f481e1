package com.galrotra.app.api;

import android.content.Context;

import com.galrotra.app.R;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.User;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the app's REST API. The address is the string resource api_base_url, or
 * the system property galrotra.api when it is set. The signed-in user's token goes with every
 * request, and a request that cannot reach the server fails with NoNetworkException.
 */
public class RetrofitProvider {

    public static Retrofit createRetrofit(Context context) {
        // The user is read again on every request, so a sign-in or sign-out applies without
        // rebuilding the client.
        PreferenceManager manager = new PreferenceManager(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    User user = manager.getUser();
                    // Guests and users without a token send no Authorization header.
                    if (user != null && user.getToken() != null) {
                        request.header("Authorization", "Bearer " + user.getToken());
                    }
                    // Only transport failures become NoNetworkException. HTTP error codes still
                    // come back as responses.
                    try {
                        return chain.proceed(request.build());
                    } catch (IOException e) {
                        throw new NoNetworkException(e);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("galrotra.api", context.getString(R.string.api_base_url)))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}

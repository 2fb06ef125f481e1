// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.GraphCall, written from this
// project's callers: enqueue(Callback) only. The query is POSTed with OkHttp and the callback runs
// on OkHttp's thread, as the SDK 3.2 does when no Handler is given.
package com.shopify.buy3;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.SchemaViolationError;
import com.shopify.graphql.support.TopLevelResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class GraphCall<T> {
    private static final MediaType GRAPHQL = MediaType.get("application/graphql; charset=utf-8");

    public interface Callback<T> {
        void onResponse(@NonNull GraphResponse<T> response);

        void onFailure(@NonNull GraphError error);
    }

    private final GraphClient client;
    private final String query;

    GraphCall(GraphClient client, String query) {
        this.client = client;
        this.query = query;
    }

    abstract T parse(JsonObject data) throws SchemaViolationError;

    public void enqueue(Callback<T> callback) {
        Request request = new Request.Builder()
                .url(client.url)
                .header("X-Shopify-Storefront-Access-Token", client.accessToken)
                .post(RequestBody.create(GRAPHQL, query))
                .build();
        client.http.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new GraphError("Failed to execute GraphQL http request: " + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                GraphResponse<T> result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // An HTTP error status reaches the callback as a plain GraphError that
                        // holds only this message, whereas the SDK passes its GraphHttpError
                        // subclass, which keeps the status code and message as separate values.
                        callback.onFailure(new GraphError("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    TopLevelResponse top = new TopLevelResponse(JsonParser.parseString(body.string()).getAsJsonObject());
                    result = new GraphResponse<>(top.getData() == null ? null : parse(top.getData()), top.getErrors());
                } catch (Exception e) {
                    callback.onFailure(new GraphError("Failed to parse GraphQL response: " + e.getMessage(), e));
                    return;
                }
                callback.onResponse(result);
            }
        });
    }
}

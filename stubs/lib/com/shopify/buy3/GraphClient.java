// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.GraphClient, written from this
// project's callers: builder(context).shopDomain(..).accessToken(..).build(), queryGraph, mutateGraph.
// Unlike the SDK, which calls https://<shopDomain>/api/graphql, it uses plain http: the storefront
// here is the stand-in server on this machine (stubs/server, stub.storefront).
package com.shopify.buy3;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class GraphClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    final OkHttpClient http = HTTP;
    final String url;
    final String accessToken;

    private GraphClient(String shopDomain, String accessToken) {
        this.url = "http://" + shopDomain + "/api/graphql";
        this.accessToken = accessToken;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public QueryGraphCall queryGraph(Storefront.QueryRootQuery query) {
        return new QueryGraphCall(this, query);
    }

    public MutationGraphCall mutateGraph(Storefront.MutationQuery query) {
        return new MutationGraphCall(this, query);
    }

    public static final class Builder {
        private String shopDomain;
        private String accessToken;

        public Builder shopDomain(String shopDomain) {
            this.shopDomain = shopDomain;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GraphClient build() {
            return new GraphClient(shopDomain, accessToken);
        }
    }
}

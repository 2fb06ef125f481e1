/*
 * Builds a Shopify storefront GraphClient from string resources; the access token always comes
 * from resources.
 */
package com.galrotra.app.api;

import android.content.Context;

import com.galrotra.app.R;
import com.shopify.buy3.GraphClient;

/** The storefront client; the system property galrotra.storefront overrides the domain. */
public class GraphClientProvider {

    public static GraphClient getGraphClient(Context context) {
        // A new client is built on each call, so callers that want one shared client must keep the
        // returned instance.
        return GraphClient.builder(context)
                .shopDomain(System.getProperty("galrotra.storefront", context.getString(R.string.storefront_domain)))
                .accessToken(context.getString(R.string.storefront_access_token))
                .build();
    }
}

// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.QueryGraphCall, written from
// this project's callers: a GraphCall whose data is a Storefront.QueryRoot.
package com.shopify.buy3;

import com.google.gson.JsonObject;
import com.shopify.graphql.support.SchemaViolationError;

public final class QueryGraphCall extends GraphCall<Storefront.QueryRoot> {
    QueryGraphCall(GraphClient client, Storefront.QueryRootQuery query) {
        super(client, query.toString());
    }

    @Override
    Storefront.QueryRoot parse(JsonObject data) throws SchemaViolationError {
        return new Storefront.QueryRoot(data);
    }
}

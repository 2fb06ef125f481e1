// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.MutationGraphCall, written from
// this project's callers: a GraphCall whose data is a Storefront.Mutation.
package com.shopify.buy3;

import com.google.gson.JsonObject;
import com.shopify.graphql.support.SchemaViolationError;

public final class MutationGraphCall extends GraphCall<Storefront.Mutation> {
    MutationGraphCall(GraphClient client, Storefront.MutationQuery query) {
        super(client, query.toString());
    }

    @Override
    Storefront.Mutation parse(JsonObject data) throws SchemaViolationError {
        return new Storefront.Mutation(data);
    }
}

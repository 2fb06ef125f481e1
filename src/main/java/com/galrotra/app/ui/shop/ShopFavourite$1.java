package com.galrotra.app.ui.shop;

import android.support.annotation.NonNull;

import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

/**
 * GraphQL callback that collects product variants one id at a time. Each response fetches the next
 * id until the list of ids runs out, then reports once.
 */
class ShopFavourite$1 implements GraphCall.Callback<Storefront.QueryRoot> {
    final ShopFavourite favourite;

    ShopFavourite$1(ShopFavourite favourite) {
        this.favourite = favourite;
    }

    @Override
    public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
        if (!response.hasErrors()) {

            Storefront.ProductVariant shopifyProduct = (Storefront.ProductVariant) response.data().getNode();
            // Appends the returned node. It is cast to ProductVariant, so a node of any other type
            // throws ClassCastException.
            ShopFavourite.access$000(this.favourite).add(shopifyProduct);
            ShopFavourite.access$108(this.favourite);
            // More ids remain at the new index, so the next one is requested, trimmed of
            // whitespace. Example: with 3 ids and the index now 1, the id at index 1 is fetched.
            if (ShopFavourite.access$200(this.favourite).size() > ShopFavourite.access$100(this.favourite)) {
                ShopFavourite.access$300(this.favourite, ((String) ShopFavourite.access$200(
                        this.favourite).get(ShopFavourite.access$100(this.favourite))).trim());
                return;
            }
            ShopFavourite.access$400(this.favourite, ShopFavourite.access$000(this.favourite), null);
            return;
        }
        // A GraphQL error stops the chain and reports the message with no data; the variants
        // gathered so far are not passed on.
        ShopFavourite.access$400(this.favourite, null, response.formatErrorMessage());
    }

    @Override
    public void onFailure(@NonNull GraphError error) {
        ShopFavourite.access$400(this.favourite, null, error.getMessage());
    }
}

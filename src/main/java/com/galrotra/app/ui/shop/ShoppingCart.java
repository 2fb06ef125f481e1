/*
 * An activity that shows a toolbar and holds private helpers for talking to a shop backend through
 * the Storefront GraphQL client from GraphClientProvider. Each helper builds one query or mutation
 * with the Checkout or Customer builders, enqueues it, and handles the reply in an anonymous
 * callback that only writes to the log. The helpers share no state and return nothing, so an id a
 * reply yields, such as a checkout id, is never handed back; later calls that need it take it as a
 * plain string argument.
 */
package com.galrotra.app.ui.shop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.galrotra.app.R;
import com.galrotra.app.api.GraphClientProvider;
import com.galrotra.app.graphql.Checkout;
import com.galrotra.app.graphql.Customer;
import com.galrotra.app.ui.BaseActivity;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCart extends BaseActivity {
    private static final String TAG = "SHOPIFY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity's setup runs first; the toolbar is looked up only after
        // setContentView, because findViewById searches the layout that call inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        methodCalls();
    }

    private void methodCalls() {
    }

    // Create Cart
    private void createCart(String customerEmailAddress, String variantId, int quantity) {
        // mutateGraph sends a write and enqueue returns at once, so this method finishes before
        // the cart exists; the outcome is seen only in the callback below.
        GraphClientProvider.getGraphClient(this).mutateGraph(new Checkout().createCart(customerEmailAddress, variantId, quantity)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // Only an empty user-error list counts as success; a response carrying errors and
                // no data counts as no success.
                if (response.data() != null && response.data().getCheckoutCreate().getUserErrors().isEmpty()) {
                    // The id is turned into a string for the log only; it is the kind of value the
                    // other cart helpers take as checkoutId, but it is not passed on from here.
                    Log.v("SHOPIFY", "checkout id: " + response.data().getCheckoutCreate().getCheckout().getId().toString());
                }
            }

            // Network and transport failures end here and are logged.
            @Override
            public void onFailure(@NonNull GraphError error) {
                Log.v("SHOPIFY", "checkout not created: " + error.getMessage());
            }
        });
    }

    // Add Item to an existing Cart
    private void addCartItems(String checkoutId, String variantId, int quantity) {
        // This check is the reverse of createCart: here a success is silent and only user errors
        // are logged.
        GraphClientProvider.getGraphClient(this).mutateGraph(new Checkout().addCartItem(checkoutId, variantId, quantity)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // A rejected add is logged with its first user error.
                if (response.data() != null && !response.data().getCheckoutLineItemsAdd().getUserErrors().isEmpty()) {
                    // Only the first user error is logged; any further messages in the list are
                    // dropped.
                    Log.v("SHOPIFY", "item not added: " + response.data().getCheckoutLineItemsAdd().getUserErrors().get(0).getMessage());
                }
            }

            // Transport failures for an add are ignored, so nothing signals that the request never
            // reached the server.
            @Override
            public void onFailure(@NonNull GraphError error) {
            }
        });
    }

    // Get Cart details
    private void showShoppingCart(String checkoutId) {
        // Unlike the other helpers this uses queryGraph, a read, and the checkout comes back
        // through the root node field rather than a mutation payload.
        GraphClientProvider.getGraphClient(this).queryGraph(new Checkout().getCart(checkoutId)).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.QueryRoot> response) {
                // Only GraphQL errors are checked; data is assumed present whenever the error list
                // is empty.
                if (!response.hasErrors()) {
                    // The cast holds only if the node is a checkout; a node of another type throws
                    // ClassCastException, and a null node fails at the first log below.
                    Storefront.Checkout shoppingCart = (Storefront.Checkout) response.data().getNode();

                    Log.v("SHOPIFY", "cartId : " + shoppingCart.getId());
                    Log.v("SHOPIFY", "cartCustomerEmail : " + shoppingCart.getEmail());
                    Log.v("SHOPIFY", "cartSubTotal : " + shoppingCart.getSubtotalPrice());
                    Log.v("SHOPIFY", "cartTotal : " + shoppingCart.getTotalPrice());
                    Log.v("SHOPIFY", "cartURL : " + shoppingCart.getWebUrl());
                    Log.v("SHOPIFY", "cartCompletedAt : " + shoppingCart.getCompletedAt());

                    List<Storefront.CheckoutLineItem> lineItems = new ArrayList<>();
                    // One pass over the line-item edges in the order returned, logging each item
                    // with its variant and image.
                    for (Storefront.CheckoutLineItemEdge checkoutLineItemEdge: shoppingCart.getLineItems().getEdges()) {
                        lineItems.add(checkoutLineItemEdge.getNode());

                        Log.v("SHOPIFY", "LineItemId : " + checkoutLineItemEdge.getNode().getId());
                        Log.v("SHOPIFY", "LineItemQuantity : " + checkoutLineItemEdge.getNode().getQuantity());
                        Log.v("SHOPIFY", "LineItemTitle : " + checkoutLineItemEdge.getNode().getTitle());

                        // The variant is dereferenced without a null check; a line item with no
                        // variant throws inside the loop and stops logging of later items.
                        Storefront.ProductVariant productVariant = checkoutLineItemEdge.getNode().getVariant();
                        Log.v("SHOPIFY", "variantId : " + productVariant.getId());
                        Log.v("SHOPIFY", "variantTitle : " + productVariant.getTitle());
                        Log.v("SHOPIFY", "variantPrice : " + productVariant.getPrice());

                        // The image is optional, so a variant without one just skips the two image
                        // log lines.
                        Storefront.Image image = checkoutLineItemEdge.getNode().getVariant().getImage();
                        if (image != null) {
                            Log.v("SHOPIFY", "imageId : " + image.getId());
                            Log.v("SHOPIFY", "imageSrc : " + image.getSrc());
                        }

                        checkoutLineItemEdge.getNode().getVariant().getProduct().getTitle();
                        checkoutLineItemEdge.getNode().getVariant().getProduct().getImages();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
            }
        });
    }

    // Update Cart
    private void updateShoppingCart(String checkoutId, String lineItemId, int quantity) {
        // The line item is named by lineItemId and the quantity given replaces the item's current
        // quantity in the checkout.
        GraphClientProvider.getGraphClient(this).mutateGraph(new Checkout().updateCart(checkoutId, lineItemId, quantity)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // As with adding items, a rejected update is logged with its first user error.
                if (response.data() != null && !response.data().getCheckoutLineItemsUpdate().getUserErrors().isEmpty()) {
                    Log.v("SHOPIFY", "cart not updated: " + response.data().getCheckoutLineItemsUpdate().getUserErrors().get(0).getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
            }
        });
    }

    // Remove Cart Items
    private void removeCartItems(String checkoutId, List<ID> lineItemIds) {
        // All the line items in lineItemIds are sent in one mutation, so a rejection is reported
        // once for the whole list.
        GraphClientProvider.getGraphClient(this).mutateGraph(new Checkout().removeCartItem(checkoutId, lineItemIds)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // Same pattern for removal: lineItemIds names the line items to drop, and a rejected
                // removal is logged with its first user error.
                if (response.data() != null && !response.data().getCheckoutLineItemsRemove().getUserErrors().isEmpty()) {
                    Log.v("SHOPIFY", "items not removed: " + response.data().getCheckoutLineItemsRemove().getUserErrors().get(0).getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
            }
        });
    }

    // Authenticate Shopify user with email ID and password.
    private void shopifyAuth(String email, String password) {
        // The email and password go only into the mutation; the log lines written for this call
        // hold no part of them.
        GraphClientProvider.getGraphClient(this).mutateGraph(new Customer().shopifyAuth(email, password)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // Customer().shopifyAuth builds a customerAccessTokenCreate mutation, so its
                // payload is read; the token itself is only logged as received, not kept.
                if (response.data() != null && response.data().getCustomerAccessTokenCreate().getUserErrors().isEmpty()) {
                    Log.v("SHOPIFY", "customer access token received");
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
            }
        });
    }

    // Renew Customer Access token
    private void renewAccessToken(String accessToken) {
        // The token passed in is sent for renewal; the renewed token in the reply is not read or
        // stored.
        GraphClientProvider.getGraphClient(this).mutateGraph(new Customer().renewAccessToken(accessToken)).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // Success needs both a data payload and an empty user-error list; a rejected
                // renewal is not logged.
                if (response.data() != null && response.data().getCustomerAccessTokenRenew().getUserErrors().isEmpty()) {
                    Log.v("SHOPIFY", "customer access token renewed");
                }
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
            }
        });
    }

}

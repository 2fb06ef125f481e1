/*
 * Builds Shopify Storefront GraphQL mutation and query objects for a checkout-based cart; nothing
 * here sends a request, so callers must run the returned objects through a client. Strings
 * arriving as IDs are wrapped in ID at build time, and no state is kept between calls. Every
 * mutation selects the checkout's webUrl plus userErrors. The creation mutations select no
 * checkout ID, so the ID that the update, add, remove, address and read methods take has to be
 * obtained outside these selections.
 */
package com.galrotra.app.graphql;

import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no fields, so any instance can build any query, and calls need no particular order.
 */
public class Checkout {

    /**
     * Builds a checkout with a single line for variantId. Every mutation here selects webUrl and
     * userErrors; callers should check userErrors, because validation failures come back there
     * rather than as a thrown error.
     */
    public Storefront.MutationQuery createCart(String customerEmailAddress, String variantId, int quantity) {

        // Wraps one CheckoutLineItemInput in a fixed-size list. For example, quantity 2 with a
        // variant ID yields a single line of two units. Neither argument is checked here, so bad
        // values surface only as userErrors or server errors.
        Storefront.CheckoutCreateInput checkoutCreateInput = new Storefront.CheckoutCreateInput()
                .setEmailInput(Input.value(customerEmailAddress))
                .setLineItemsInput(Input.value(Arrays.asList(new Storefront.CheckoutLineItemInput(quantity, new ID(variantId)))));

        return Storefront.mutation((root) -> root
                .checkoutCreate(checkoutCreateInput, (create) -> create
                        .checkout((checkout) -> checkout
                                .webUrl())
                        .userErrors((userError) -> userError
                                .field()
                                .message()
                        )));

    }

    /**
     * Each element of the caller's list already pairs a quantity with a variant ID, so one request
     * can start a checkout holding several variants; the list goes into the input unchanged.
     */
    public Storefront.MutationQuery createCartList(String customerEmailAddress, List<Storefront.CheckoutLineItemInput> list) {

        // Input.value marks the email and lines as explicitly set, so they are serialized into the
        // mutation.
        Storefront.CheckoutCreateInput checkoutCreateInput = new Storefront.CheckoutCreateInput()
                .setEmailInput(Input.value(customerEmailAddress))
                .setLineItemsInput(Input.value(list));

        return Storefront.mutation((root) -> root
                .checkoutCreate(checkoutCreateInput, (create) -> create
                        .checkout((checkout) -> checkout
                                .webUrl())
                        .userErrors((userError) -> userError
                                .field()
                                .message()
                        )));

    }

    /**
     * lineItemId must be the ID of a line already in the checkout, not a variant ID; quantity is
     * the new value for that line.
     */
    public Storefront.MutationQuery updateCart(String checkoutID, String lineItemId, int quantity) {

        List<Storefront.CheckoutLineItemUpdateInput> lineItems = new ArrayList<>();

        // The ID goes through Input.value while quantity is set directly, and both end up on the
        // single update entry.
        lineItems.add(new Storefront.CheckoutLineItemUpdateInput()
                .setIdInput(Input.value(new ID(lineItemId)))
                .setQuantity(quantity));

        // Here the checkout ID comes first and the lines second, the reverse of the add and
        // address mutations below.
        return Storefront.mutation((root) -> root
                .checkoutLineItemsUpdate(new ID(checkoutID), lineItems, (create) -> create
                        .checkout((checkout) -> checkout
                                .webUrl())
                        .userErrors((userError) -> userError
                                .field()
                                .message()
                        )));

    }

    /**
     * Here the ID passed as variantId is wrapped as the variant of a new CheckoutLineItemInput,
     * unlike updateCart where lineItemId names an existing line. Note the argument order: line items
     * first, then checkout ID.
     */
    public Storefront.MutationQuery addCartItem(String checkoutID, String variantId, int quantity) {

        // A fresh one-element list on each call, so separate calls never share line inputs.
        List<Storefront.CheckoutLineItemInput> lineItems = new ArrayList<>();

        lineItems.add(new Storefront.CheckoutLineItemInput(quantity, new ID(variantId)));

        return Storefront.mutation((root) -> root
                .checkoutLineItemsAdd(lineItems, new ID(checkoutID), (create) -> create
                        .checkout((checkout) -> checkout
                                .webUrl())
                        .userErrors((userError) -> userError
                                .field()
                                .message()
                        )));

    }

    /**
     * Takes line IDs already wrapped as ID, unlike the other methods, which take strings; each
     * listed line is removed from the given checkout in one request.
     */
    public Storefront.MutationQuery removeCartItem(String checkoutID, List<ID> lineItemsId) {

        return Storefront.mutation((root) -> root
                .checkoutLineItemsRemove(new ID(checkoutID), lineItemsId, (create) -> create
                        .checkout((checkout) -> checkout
                                .webUrl())
                        .userErrors((userError) -> userError
                                .field()
                                .message()
                        )));
    }

    public Storefront.MutationQuery updateShippingAddress(String checkoutID, Storefront.MailingAddressInput shippingAddress) {

        // The address input comes first and the checkout ID second; the address object is built by
        // the caller and passed through as-is.
        return Storefront.mutation((root) -> root
                .checkoutShippingAddressUpdate(shippingAddress, new ID(checkoutID), (create) -> create
                        .checkout((checkout) -> checkout
                                .webUrl())
                        .userErrors((userError) -> userError
                                .field()
                                .message()
                        )));
    }

    /**
     * Reads a checkout by its global ID through the generic node lookup.
     */
    public Storefront.QueryRootQuery getCart(String checkoutID) {

        // The onCheckout fragment selects fields only when the node is a checkout; any other ID
        // returns none of them. Only the first ten line items come back. For each line, both the
        // variant's own image and the product's first image are selected.
        return Storefront.query(rootQuery -> rootQuery
                .node(new ID(checkoutID), nodeQuery -> nodeQuery
                        .onCheckout(checkoutQuery -> checkoutQuery
                                .email()
                                .webUrl()
                                .subtotalPrice()
                                .totalPrice()
                                .completedAt()
                                .lineItems(args -> args.first(10), lineItemConnection -> lineItemConnection
                                        .edges(edge -> edge
                                                .node(checkoutLineItem -> checkoutLineItem
                                                        .quantity()
                                                        .title()
                                                        .variant(variantQuery -> variantQuery
                                                                .title()
                                                                .price()
                                                                .image(imageQuery -> imageQuery
                                                                        .id()
                                                                        .src())
                                                                .product(productQuery ->
                                                                        productQuery
                                                                                .title()
                                                                                .images(args -> args.first(1), connection -> connection
                                                                                        .edges(imageEdge -> imageEdge
                                                                                                .node(image -> image
                                                                                                        .src())
                                                                                        )

                                                                                )
                                                                )
                                                        ))))))
        );
    }

    /**
     * Reads one product variant by its global ID, again through node.
     */
    public Storefront.QueryRootQuery getVariant(String variantID) {

        // The onProductVariant fragment selects price, title and the image src, and only when the
        // ID resolves to a variant.
        return Storefront.query(rootQuery -> rootQuery
                .node(new ID(variantID), nodeQuery -> nodeQuery
                        .onProductVariant((productVariantQuery -> productVariantQuery

                                .price()
                                .title()
                                .image((image -> image
                                        .src()
                                ))))));
    }


}

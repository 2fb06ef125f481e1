/*
 * Builds Shopify Storefront GraphQL request objects for customer features: looking up one product
 * variant, registering an account, signing in, renewing a sign-in token and paging through past
 * orders. Each method only assembles a query or mutation from its arguments and returns it;
 * nothing is sent here, so the caller passes the result to a client and reads the response. The
 * class has no fields, so calls share no state and can run in any order. The renewal and
 * order-history requests do need an access token, which the sign-in mutation's response supplies.
 */
package com.galrotra.app.graphql;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput;
import com.shopify.buy3.Storefront.CustomerCreateInput;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.graphql.support.ID;

/**
 * Holds no state, so one instance can be reused for any number of requests.
 */
public class Customer {

    /**
     * Selects display data for a single product variant, looked up by its global ID string through
     * the generic node field.
     */
    public QueryRootQuery getFavouriteInfo(String id) {
        // The node lookup goes through an inline fragment on ProductVariant, so an ID that
        // resolves to some other type returns a node with none of these fields. The variant's own
        // image is requested, and separately only the first of its product's images, because
        // first(1) limits that connection.
        return Storefront.query(rootQuery -> rootQuery
                .node(new ID(id), nodeQuery -> nodeQuery
                        .onProductVariant(variantQuery -> variantQuery
                                .price()
                                .title()
                                .image(imageQuery -> imageQuery
                                        .src()
                                )
                                .product(productQuery -> productQuery
                                        .title()
                                        .description()
                                        .images(imagesArguments -> imagesArguments
                                                        .first(1),
                                                imageConnectionQuery -> imageConnectionQuery
                                                        .edges(imageEdgeQuery -> imageEdgeQuery
                                                                .node(imageQuery -> imageQuery
                                                                        .src()
                                                                )
                                                        )
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Registers a new customer account and asks for the created customer's id, email and names.
     */
    public MutationQuery createNewCustomer(String email, String password, String firstName, String lastName) {

        // Email and password are the input's required constructor fields, and the names are set
        // afterwards. Marketing consent is always sent as false, whatever the caller wants.
        CustomerCreateInput input = new CustomerCreateInput(email, password)
                .setFirstName(firstName)
                .setLastName(lastName)
                .setAcceptsMarketing(false);

        // Both the customer and userErrors are selected. A rejected sign-up is reported as entries
        // in userErrors, each with the offending field and a message, so callers should check
        // userErrors before reading customer.
        return Storefront.mutation(mutationQuery -> mutationQuery
                .customerCreate(input, payloadQuery -> payloadQuery
                        .customer(customerQuery -> customerQuery.id().email().firstName().lastName())
                        .userErrors(userErrorQuery -> userErrorQuery.field().message())
                )
        );

    }

    /**
     * Exchanges an email and password for a customer access token. That token is the value
     * renewAccessToken and getOrdersHistory take.
     */
    public MutationQuery shopifyAuth(String email, String password) {

        // The input carries only the credentials, so nothing else can change how the token is
        // issued.
        CustomerAccessTokenCreateInput input = new CustomerAccessTokenCreateInput(email, password);

        // expiresAt is selected next to the token so the caller knows how long it stays valid and
        // when to call renewAccessToken. Bad credentials show up in userErrors rather than as a
        // token.
        return Storefront.mutation(mutation -> mutation
                .customerAccessTokenCreate(input, accessTokenQuery -> accessTokenQuery
                        .customerAccessToken(customerAccessTokenQuery -> customerAccessTokenQuery
                                .accessToken()
                                .expiresAt()
                        )
                        .userErrors(userErrorQuery -> userErrorQuery
                                .field()
                                .message()
                        )
                )
        );
    }

    /**
     * Extends an existing customer access token instead of asking for the password again.
     */
    public MutationQuery renewAccessToken(String token) {
        // The selection matches shopifyAuth's field for field, so one response handler can read
        // the token, expiry and userErrors from either mutation.
        return Storefront.mutation(mutation -> mutation
                .customerAccessTokenRenew(token, accessTokenQuery -> accessTokenQuery
                        .customerAccessToken(customerAccessTokenQuery -> customerAccessTokenQuery
                                .accessToken()
                                .expiresAt()
                        )
                        .userErrors(userErrorQuery -> userErrorQuery
                                .field()
                                .message()
                        )
                )
        );
    }


    /**
     * Fetches one page of the signed-in customer's orders, identified by the access token from
     * shopifyAuth.
     */
    public QueryRootQuery getOrdersHistory(String accessToken, String lastCursor) {
        // Pages hold 10 orders. Each edge's cursor and pageInfo.hasNextPage are selected for the
        // next call. For example, a call returns orders 1–10; passing the 10th edge's cursor as
        // lastCursor returns orders 11–20. The caller stops once hasNextPage is false. Each order
        // lists at most its first 10 line items, and no pageInfo is requested for line items, so
        // an order with more items is silently truncated. Every line item repeats the same variant
        // and first-image selection as getFavouriteInfo.
        return Storefront.query(rootQuery -> rootQuery
                .customer(accessToken, customerQuery -> customerQuery
                        .orders(ordersArguments -> ordersArguments
                                        .first(10)
                                        .after(lastCursor),

                                orderConnectionQuery -> orderConnectionQuery
                                        .pageInfo(pageInfoQuery -> pageInfoQuery.hasNextPage())
                                        .edges(orderEdgeQuery -> orderEdgeQuery
                                                .cursor()
                                                .node(orderQuery -> orderQuery
                                                        .orderNumber()
                                                        .totalPrice()
                                                        .email()
                                                        .processedAt()
                                                        .lineItems(lineItemsArguments -> lineItemsArguments
                                                                        .first(10),
                                                                lineItemConnectionQuery -> lineItemConnectionQuery
                                                                        .edges(lineItemEdgeQuery -> lineItemEdgeQuery
                                                                                .node(lineItemQuery -> lineItemQuery
                                                                                        .quantity()
                                                                                        .title()
                                                                                        .variant(variantQuery -> variantQuery
                                                                                                .title()
                                                                                                .price()
                                                                                                .image(imageQuery -> imageQuery
                                                                                                        .src()
                                                                                                )
                                                                                                .product(productQuery -> productQuery
                                                                                                        .title()
                                                                                                        .description()
                                                                                                        .images(imagesArguments -> imagesArguments
                                                                                                                        .first(1),
                                                                                                                imageConnectionQuery -> imageConnectionQuery
                                                                                                                        .edges(imageEdgeQuery -> imageEdgeQuery
                                                                                                                                .node(imageQuery -> imageQuery
                                                                                                                                        .src()
                                                                                                                                )
                                                                                                                        )
                                                                                                        )
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                        )
                                                )
                                        )

                        )
                )
        );
    }

}

// Stand-in for the Shopify Mobile Buy SDK 3 class com.shopify.buy3.Storefront, written from this
// project's callers (graphql/StoreFront, Checkout, Customer and ui/shop): only the query builders,
// inputs and response types they use. Built on com.shopify.graphql.support: builders extend Query
// and write GraphQL text, responses extend AbstractResponse and read a Gson JsonObject.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.SchemaViolationError;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Storefront {
    private Storefront() {
    }

    public static QueryRootQuery query(Definition<QueryRootQuery> definition) {
        StringBuilder b = new StringBuilder("{");
        QueryRootQuery query = new QueryRootQuery(b);
        definition.define(query);
        b.append('}');
        return query;
    }

    public static MutationQuery mutation(Definition<MutationQuery> definition) {
        StringBuilder b = new StringBuilder("mutation{");
        MutationQuery query = new MutationQuery(b);
        definition.define(query);
        b.append('}');
        return query;
    }

    /** Fills in the selection of one field (every XxxQueryDefinition of the SDK). */
    public interface Definition<Q> {
        void define(Q query);
    }

    // ---------------------------------------------------------------- query builders

    abstract static class Selection<T extends Selection<T>> extends Query<T> {
        Selection(StringBuilder b) {
            super(b);
        }

        @SuppressWarnings("unchecked")
        T field(String name) {
            startField(name);
            return (T) this;
        }

        /** name(args){...}: the sub-query is made only once its opening brace is written. */
        @SuppressWarnings("unchecked")
        <S> T sub(String name, String args, Function<StringBuilder, S> make, Definition<S> definition) {
            startField(name);
            _queryBuilder.append(args).append('{');
            definition.define(make.apply(_queryBuilder));
            _queryBuilder.append('}');
            return (T) this;
        }

        <S> T page(String name, Definition<PageArguments> args, Function<StringBuilder, S> make, Definition<S> definition) {
            StringBuilder a = new StringBuilder();
            PageArguments arguments = new PageArguments(a);
            args.define(arguments);
            Arguments.end(arguments);
            return sub(name, a.toString(), make, definition);
        }

        <N> T connection(String name, Definition<PageArguments> args, Function<StringBuilder, N> node,
                         Definition<ConnectionQuery<N>> definition) {
            return page(name, args, b -> new ConnectionQuery<>(b, node), definition);
        }

        @SuppressWarnings("unchecked")
        <S> T fragment(String type, Function<StringBuilder, S> make, Definition<S> definition) {
            startInlineFragment(type);
            definition.define(make.apply(_queryBuilder));
            _queryBuilder.append('}');
            return (T) this;
        }
    }

    /** first / after / query arguments of the connection fields; nulls are left out. */
    public static class PageArguments extends Arguments {
        private final StringBuilder b;

        PageArguments(StringBuilder b) {
            super(b, true);
            this.b = b;
        }

        private PageArguments arg(String name, Object value) {
            if (value != null) {
                startArgument(name);
                writeValue(b, value);
            }
            return this;
        }

        /**
         * Only first, after and query can be set here, and every connection field takes this one
         * argument class, whereas the SDK builds a separate argument class for each connection
         * field (ShopQuery.ProductsArguments, for example) that also offers last, before and
         * reverse.
         */
        public PageArguments first(Integer value) {
            return arg("first", value);
        }

        public PageArguments after(String value) {
            return arg("after", value);
        }

        public PageArguments query(String value) {
            return arg("query", value);
        }
    }

    /** "(name:value,...)" for fields whose arguments are not page arguments. */
    static String args(Object... namesAndValues) {
        StringBuilder b = new StringBuilder("(");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(namesAndValues[i]).append(':');
            writeValue(b, namesAndValues[i + 1]);
        }
        return b.append(')').toString();
    }

    static void writeValue(StringBuilder b, Object value) {
        if (value == null) {
            b.append("null");
        } else if (value instanceof String || value instanceof ID) {
            Query.appendQuotedString(b, value.toString());
        } else if (value instanceof List) {
            b.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                b.append(sep);
                writeValue(b, item);
                sep = ",";
            }
            b.append(']');
        } else if (value instanceof InputObject) {
            b.append('{');
            String sep = "";
            for (Map.Entry<String, Object> e : ((InputObject<?>) value).fields.entrySet()) {
                b.append(sep).append(e.getKey()).append(':');
                writeValue(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else {
            b.append(value);
        }
    }

    public static class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder b) {
            super(b);
        }

        public QueryRootQuery shop(Definition<ShopQuery> definition) {
            return sub("shop", "", ShopQuery::new, definition);
        }

        public QueryRootQuery node(ID id, Definition<NodeQuery> definition) {
            return sub("node", args("id", id), NodeQuery::new, definition);
        }

        public QueryRootQuery customer(String customerAccessToken, Definition<CustomerQuery> definition) {
            return sub("customer", args("customerAccessToken", customerAccessToken), CustomerQuery::new, definition);
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    public static class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder b) {
            super(b);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, Definition<CheckoutPayloadQuery> definition) {
            return sub("checkoutCreate", args("input", input), CheckoutPayloadQuery::new, definition);
        }

        public MutationQuery checkoutLineItemsAdd(List<CheckoutLineItemInput> lineItems, ID checkoutId,
                                                  Definition<CheckoutPayloadQuery> definition) {
            return sub("checkoutLineItemsAdd", args("lineItems", lineItems, "checkoutId", checkoutId),
                    CheckoutPayloadQuery::new, definition);
        }

        public MutationQuery checkoutLineItemsUpdate(ID checkoutId, List<CheckoutLineItemUpdateInput> lineItems,
                                                     Definition<CheckoutPayloadQuery> definition) {
            return sub("checkoutLineItemsUpdate", args("checkoutId", checkoutId, "lineItems", lineItems),
                    CheckoutPayloadQuery::new, definition);
        }

        public MutationQuery checkoutLineItemsRemove(ID checkoutId, List<ID> lineItemIds,
                                                     Definition<CheckoutPayloadQuery> definition) {
            return sub("checkoutLineItemsRemove", args("checkoutId", checkoutId, "lineItemIds", lineItemIds),
                    CheckoutPayloadQuery::new, definition);
        }

        public MutationQuery checkoutShippingAddressUpdate(MailingAddressInput shippingAddress, ID checkoutId,
                                                           Definition<CheckoutPayloadQuery> definition) {
            return sub("checkoutShippingAddressUpdate", args("shippingAddress", shippingAddress, "checkoutId", checkoutId),
                    CheckoutPayloadQuery::new, definition);
        }

        public MutationQuery customerCreate(CustomerCreateInput input, Definition<CustomerCreatePayloadQuery> definition) {
            return sub("customerCreate", args("input", input), CustomerCreatePayloadQuery::new, definition);
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input,
                                                       Definition<CustomerAccessTokenPayloadQuery> definition) {
            return sub("customerAccessTokenCreate", args("input", input), CustomerAccessTokenPayloadQuery::new, definition);
        }

        public MutationQuery customerAccessTokenRenew(String customerAccessToken,
                                                      Definition<CustomerAccessTokenPayloadQuery> definition) {
            return sub("customerAccessTokenRenew", args("customerAccessToken", customerAccessToken),
                    CustomerAccessTokenPayloadQuery::new, definition);
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    public static class ShopQuery extends Selection<ShopQuery> {
        ShopQuery(StringBuilder b) {
            super(b);
        }

        public ShopQuery collections(Definition<PageArguments> args, Definition<ConnectionQuery<CollectionQuery>> definition) {
            return connection("collections", args, CollectionQuery::new, definition);
        }

        public ShopQuery products(Definition<PageArguments> args, Definition<ConnectionQuery<ProductQuery>> definition) {
            return connection("products", args, ProductQuery::new, definition);
        }
    }

    /** Selects __typename so the response can pick the class of the node. */
    public static class NodeQuery extends Selection<NodeQuery> {
        NodeQuery(StringBuilder b) {
            super(b);
            // Unlike the SDK's NodeQuery, which selects both id and __typename here, only
            // __typename is selected. The id comes from the inline fragment's own query, so a node
            // whose type has no fragment in the query comes back as an UnknownNode with a null id.
            startField("__typename");
        }

        public NodeQuery onCollection(Definition<CollectionQuery> definition) {
            return fragment("Collection", CollectionQuery::new, definition);
        }

        public NodeQuery onProduct(Definition<ProductQuery> definition) {
            return fragment("Product", ProductQuery::new, definition);
        }

        public NodeQuery onProductVariant(Definition<ProductVariantQuery> definition) {
            return fragment("ProductVariant", ProductVariantQuery::new, definition);
        }

        public NodeQuery onCheckout(Definition<CheckoutQuery> definition) {
            return fragment("Checkout", CheckoutQuery::new, definition);
        }
    }

    public static class ConnectionQuery<N> extends Selection<ConnectionQuery<N>> {
        private final Function<StringBuilder, N> node;

        ConnectionQuery(StringBuilder b, Function<StringBuilder, N> node) {
            super(b);
            this.node = node;
        }

        public ConnectionQuery<N> pageInfo(Definition<PageInfoQuery> definition) {
            return sub("pageInfo", "", PageInfoQuery::new, definition);
        }

        public ConnectionQuery<N> edges(Definition<EdgeQuery<N>> definition) {
            return sub("edges", "", b -> new EdgeQuery<>(b, node), definition);
        }
    }

    public static class EdgeQuery<N> extends Selection<EdgeQuery<N>> {
        private final Function<StringBuilder, N> node;

        EdgeQuery(StringBuilder b, Function<StringBuilder, N> node) {
            super(b);
            this.node = node;
        }

        public EdgeQuery<N> cursor() {
            return field("cursor");
        }

        public EdgeQuery<N> node(Definition<N> definition) {
            return sub("node", "", node, definition);
        }
    }

    public static class PageInfoQuery extends Selection<PageInfoQuery> {
        PageInfoQuery(StringBuilder b) {
            super(b);
        }

        public PageInfoQuery hasNextPage() {
            return field("hasNextPage");
        }
    }

    /** Node types select their id by themselves. */
    public static class CollectionQuery extends Selection<CollectionQuery> {
        CollectionQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public CollectionQuery title() {
            return field("title");
        }

        public CollectionQuery description() {
            return field("description");
        }

        public CollectionQuery image(Definition<ImageQuery> definition) {
            return sub("image", "", ImageQuery::new, definition);
        }

        public CollectionQuery products(Definition<PageArguments> args, Definition<ConnectionQuery<ProductQuery>> definition) {
            return connection("products", args, ProductQuery::new, definition);
        }
    }

    public static class ProductQuery extends Selection<ProductQuery> {
        ProductQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public ProductQuery title() {
            return field("title");
        }

        public ProductQuery productType() {
            return field("productType");
        }

        public ProductQuery description() {
            return field("description");
        }

        public ProductQuery variants(Definition<PageArguments> args, Definition<ConnectionQuery<ProductVariantQuery>> definition) {
            return connection("variants", args, ProductVariantQuery::new, definition);
        }

        public ProductQuery images(Definition<PageArguments> args, Definition<ConnectionQuery<ImageQuery>> definition) {
            return connection("images", args, ImageQuery::new, definition);
        }
    }

    public static class ProductVariantQuery extends Selection<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public ProductVariantQuery price() {
            return field("price");
        }

        public ProductVariantQuery title() {
            return field("title");
        }

        public ProductVariantQuery availableForSale() {
            return field("availableForSale");
        }

        /** @deprecated as in the SDK 3.2; use availableForSale. */
        @Deprecated
        public ProductVariantQuery available() {
            return field("available");
        }

        public ProductVariantQuery image(Definition<ImageQuery> definition) {
            return sub("image", "", ImageQuery::new, definition);
        }

        public ProductVariantQuery product(Definition<ProductQuery> definition) {
            return sub("product", "", ProductQuery::new, definition);
        }
    }

    public static class ImageQuery extends Selection<ImageQuery> {
        ImageQuery(StringBuilder b) {
            super(b);
        }

        public ImageQuery id() {
            return field("id");
        }

        public ImageQuery src() {
            return field("src");
        }
    }

    public static class CheckoutQuery extends Selection<CheckoutQuery> {
        CheckoutQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public CheckoutQuery email() {
            return field("email");
        }

        public CheckoutQuery webUrl() {
            return field("webUrl");
        }

        public CheckoutQuery subtotalPrice() {
            return field("subtotalPrice");
        }

        public CheckoutQuery totalPrice() {
            return field("totalPrice");
        }

        public CheckoutQuery completedAt() {
            return field("completedAt");
        }

        public CheckoutQuery lineItems(Definition<PageArguments> args, Definition<ConnectionQuery<CheckoutLineItemQuery>> definition) {
            return connection("lineItems", args, CheckoutLineItemQuery::new, definition);
        }
    }

    public static class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public CheckoutLineItemQuery quantity() {
            return field("quantity");
        }

        public CheckoutLineItemQuery title() {
            return field("title");
        }

        public CheckoutLineItemQuery variant(Definition<ProductVariantQuery> definition) {
            return sub("variant", "", ProductVariantQuery::new, definition);
        }
    }

    public static class CustomerQuery extends Selection<CustomerQuery> {
        CustomerQuery(StringBuilder b) {
            super(b);
        }

        public CustomerQuery id() {
            return field("id");
        }

        public CustomerQuery email() {
            return field("email");
        }

        public CustomerQuery firstName() {
            return field("firstName");
        }

        public CustomerQuery lastName() {
            return field("lastName");
        }

        public CustomerQuery orders(Definition<PageArguments> args, Definition<ConnectionQuery<OrderQuery>> definition) {
            return connection("orders", args, OrderQuery::new, definition);
        }
    }

    public static class OrderQuery extends Selection<OrderQuery> {
        OrderQuery(StringBuilder b) {
            super(b);
            startField("id");
        }

        public OrderQuery orderNumber() {
            return field("orderNumber");
        }

        public OrderQuery totalPrice() {
            return field("totalPrice");
        }

        public OrderQuery email() {
            return field("email");
        }

        public OrderQuery processedAt() {
            return field("processedAt");
        }

        public OrderQuery lineItems(Definition<PageArguments> args, Definition<ConnectionQuery<OrderLineItemQuery>> definition) {
            return connection("lineItems", args, OrderLineItemQuery::new, definition);
        }
    }

    public static class OrderLineItemQuery extends Selection<OrderLineItemQuery> {
        OrderLineItemQuery(StringBuilder b) {
            super(b);
        }

        public OrderLineItemQuery quantity() {
            return field("quantity");
        }

        public OrderLineItemQuery title() {
            return field("title");
        }

        public OrderLineItemQuery variant(Definition<ProductVariantQuery> definition) {
            return sub("variant", "", ProductVariantQuery::new, definition);
        }
    }

    /** Payload of the five checkout mutations. */
    public static class CheckoutPayloadQuery extends Selection<CheckoutPayloadQuery> {
        CheckoutPayloadQuery(StringBuilder b) {
            super(b);
        }

        public CheckoutPayloadQuery checkout(Definition<CheckoutQuery> definition) {
            return sub("checkout", "", CheckoutQuery::new, definition);
        }

        public CheckoutPayloadQuery userErrors(Definition<UserErrorQuery> definition) {
            return sub("userErrors", "", UserErrorQuery::new, definition);
        }
    }

    public static class CustomerCreatePayloadQuery extends Selection<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder b) {
            super(b);
        }

        public CustomerCreatePayloadQuery customer(Definition<CustomerQuery> definition) {
            return sub("customer", "", CustomerQuery::new, definition);
        }

        public CustomerCreatePayloadQuery userErrors(Definition<UserErrorQuery> definition) {
            return sub("userErrors", "", UserErrorQuery::new, definition);
        }
    }

    /** Payload of customerAccessTokenCreate and customerAccessTokenRenew. */
    public static class CustomerAccessTokenPayloadQuery extends Selection<CustomerAccessTokenPayloadQuery> {
        CustomerAccessTokenPayloadQuery(StringBuilder b) {
            super(b);
        }

        public CustomerAccessTokenPayloadQuery customerAccessToken(Definition<CustomerAccessTokenQuery> definition) {
            return sub("customerAccessToken", "", CustomerAccessTokenQuery::new, definition);
        }

        public CustomerAccessTokenPayloadQuery userErrors(Definition<UserErrorQuery> definition) {
            return sub("userErrors", "", UserErrorQuery::new, definition);
        }
    }

    public static class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder b) {
            super(b);
        }

        public CustomerAccessTokenQuery accessToken() {
            return field("accessToken");
        }

        public CustomerAccessTokenQuery expiresAt() {
            return field("expiresAt");
        }
    }

    public static class UserErrorQuery extends Selection<UserErrorQuery> {
        UserErrorQuery(StringBuilder b) {
            super(b);
        }

        public UserErrorQuery field() {
            return field("field");
        }

        public UserErrorQuery message() {
            return field("message");
        }
    }

    // ---------------------------------------------------------------- inputs

    abstract static class InputObject<T> {
        final Map<String, Object> fields = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        T put(String name, Object value) {
            fields.put(name, value);
            return (T) this;
        }

        /** Input.undefined() leaves the field out; Input.value(null) sends null. */
        @SuppressWarnings("unchecked")
        T input(String name, Input<?> value) {
            if (value.isDefined()) {
                fields.put(name, value.getValue());
            } else {
                fields.remove(name);
            }
            return (T) this;
        }
    }

    public static class CheckoutCreateInput extends InputObject<CheckoutCreateInput> {
        public CheckoutCreateInput setEmailInput(Input<String> email) {
            return input("email", email);
        }

        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) {
            return input("lineItems", lineItems);
        }
    }

    public static class CheckoutLineItemInput extends InputObject<CheckoutLineItemInput> {
        public CheckoutLineItemInput(int quantity, ID variantId) {
            put("quantity", quantity);
            put("variantId", variantId);
        }
    }

    public static class CheckoutLineItemUpdateInput extends InputObject<CheckoutLineItemUpdateInput> {
        public CheckoutLineItemUpdateInput setIdInput(Input<ID> id) {
            return input("id", id);
        }

        public CheckoutLineItemUpdateInput setQuantity(Integer quantity) {
            return put("quantity", quantity);
        }
    }

    public static class MailingAddressInput extends InputObject<MailingAddressInput> {
        public MailingAddressInput setAddress1(String value) {
            return put("address1", value);
        }

        public MailingAddressInput setAddress2(String value) {
            return put("address2", value);
        }

        public MailingAddressInput setCity(String value) {
            return put("city", value);
        }

        public MailingAddressInput setCountry(String value) {
            return put("country", value);
        }

        public MailingAddressInput setProvince(String value) {
            return put("province", value);
        }

        public MailingAddressInput setFirstName(String value) {
            return put("firstName", value);
        }

        public MailingAddressInput setLastName(String value) {
            return put("lastName", value);
        }

        public MailingAddressInput setZip(String value) {
            return put("zip", value);
        }
    }

    public static class CustomerCreateInput extends InputObject<CustomerCreateInput> {
        public CustomerCreateInput(String email, String password) {
            put("email", email);
            put("password", password);
        }

        public CustomerCreateInput setFirstName(String value) {
            return put("firstName", value);
        }

        public CustomerCreateInput setLastName(String value) {
            return put("lastName", value);
        }

        public CustomerCreateInput setAcceptsMarketing(Boolean value) {
            return put("acceptsMarketing", value);
        }
    }

    public static class CustomerAccessTokenCreateInput extends InputObject<CustomerAccessTokenCreateInput> {
        public CustomerAccessTokenCreateInput(String email, String password) {
            put("email", email);
            put("password", password);
        }
    }

    // ---------------------------------------------------------------- responses

    interface Maker<T> {
        T make(JsonObject json) throws SchemaViolationError;
    }

    /**
     * A response object: every key of the JSON is parsed by field name into responseData (the
     * field names of this schema each have one type; the few that differ are overridden).
     */
    abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {
        void read(JsonObject json) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                responseData.put(e.getKey(), v.isJsonNull() ? null : parse(getFieldName(e.getKey()), v));
            }
        }

        Object parse(String f, JsonElement v) throws SchemaViolationError {
            switch (f) {
                case "id":
                    return new ID(jsonAsString(v, f));
                case "price":
                case "subtotalPrice":
                case "totalPrice":
                    return new BigDecimal(jsonAsString(v, f));
                case "completedAt":
                case "processedAt":
                case "expiresAt":
                    return new DateTime(jsonAsString(v, f));
                case "quantity":
                case "orderNumber":
                    return jsonAsInteger(v, f);
                case "hasNextPage":
                case "availableForSale":
                case "available":
                    return jsonAsBoolean(v, f);
                case "field": {
                    List<String> list = new ArrayList<>();
                    for (JsonElement item : jsonAsArray(v, f)) {
                        list.add(jsonAsString(item, f));
                    }
                    return list;
                }
                case "shop":
                    return new Shop(jsonAsObject(v, f));
                case "node":
                    return node(jsonAsObject(v, f));
                case "customer":
                    return new Customer(jsonAsObject(v, f));
                case "pageInfo":
                    return new PageInfo(jsonAsObject(v, f));
                case "image":
                    return new Image(jsonAsObject(v, f));
                case "product":
                    return new Product(jsonAsObject(v, f));
                case "variant":
                    return new ProductVariant(jsonAsObject(v, f));
                case "checkout":
                    return new Checkout(jsonAsObject(v, f));
                case "customerAccessToken":
                    return new CustomerAccessToken(jsonAsObject(v, f));
                case "userErrors":
                    return list(v, f, UserError::new);
                case "collections":
                    return new Connection<>(jsonAsObject(v, f), CollectionEdge::new);
                case "products":
                    return new Connection<>(jsonAsObject(v, f), ProductEdge::new);
                case "variants":
                    return new Connection<>(jsonAsObject(v, f), ProductVariantEdge::new);
                case "images":
                    return new Connection<>(jsonAsObject(v, f), ImageEdge::new);
                case "orders":
                    return new Connection<>(jsonAsObject(v, f), OrderEdge::new);
                case "lineItems":
                    return new Connection<>(jsonAsObject(v, f), CheckoutLineItemEdge::new);
                case "checkoutCreate":
                case "checkoutLineItemsAdd":
                case "checkoutLineItemsUpdate":
                case "checkoutLineItemsRemove":
                case "checkoutShippingAddressUpdate":
                    return new CheckoutPayload(jsonAsObject(v, f));
                case "customerCreate":
                    return new CustomerCreatePayload(jsonAsObject(v, f));
                case "customerAccessTokenCreate":
                case "customerAccessTokenRenew":
                    return new CustomerAccessTokenPayload(jsonAsObject(v, f));
                // Any key not named above is read as a string, including fields that no getter in
                // this file returns, whereas the SDK's generated responses throw
                // SchemaViolationError on a field they do not know.
                default: // title, description, src, email, webUrl, cursor, message, accessToken, ...
                    return jsonAsString(v, f);
            }
        }

        <E> List<E> list(JsonElement v, String f, Maker<E> maker) throws SchemaViolationError {
            List<E> list = new ArrayList<>();
            for (JsonElement item : jsonAsArray(v, f)) {
                list.add(maker.make(jsonAsObject(item, f)));
            }
            return list;
        }

        Node node(JsonObject json) throws SchemaViolationError {
            String type = json.has("__typename") ? json.get("__typename").getAsString() : "";
            // Only these four types get their own class. The SDK maps every type that implements
            // Node, including Order and CheckoutLineItem, so here a node of any other type comes
            // back as UnknownNode and cannot be cast to its class.
            switch (type) {
                case "Collection":
                    return new Collection(json);
                case "Product":
                    return new Product(json);
                case "ProductVariant":
                    return new ProductVariant(json);
                case "Checkout":
                    return new Checkout(json);
                default:
                    return new UnknownNode(json);
            }
        }

        @SuppressWarnings("unchecked")
        <V> V value(String field) {
            return (V) get(field);
        }

        @Override
        public boolean unwrapsToObject(String key) {
            return false;
        }
    }

    public interface Node {
        ID getId();
    }

    public static class UnknownNode extends Response<UnknownNode> implements Node {
        public UnknownNode(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public QueryRoot(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public Shop getShop() {
            return value("shop");
        }

        public Node getNode() {
            return value("node");
        }

        public Customer getCustomer() {
            return value("customer");
        }
    }

    public static class Mutation extends Response<Mutation> {
        public Mutation(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        /**
         * The five checkout getters all return the single CheckoutPayload class, and the two token
         * getters return CustomerAccessTokenPayload. The SDK has a separate generated payload type
         * for each mutation (for example CheckoutCreatePayload and CheckoutLineItemsAddPayload),
         * so code that names those types does not compile against this stub.
         */
        public CheckoutPayload getCheckoutCreate() {
            return value("checkoutCreate");
        }

        public CheckoutPayload getCheckoutLineItemsAdd() {
            return value("checkoutLineItemsAdd");
        }

        public CheckoutPayload getCheckoutLineItemsUpdate() {
            return value("checkoutLineItemsUpdate");
        }

        public CheckoutPayload getCheckoutLineItemsRemove() {
            return value("checkoutLineItemsRemove");
        }

        public CheckoutPayload getCheckoutShippingAddressUpdate() {
            return value("checkoutShippingAddressUpdate");
        }

        public CustomerCreatePayload getCustomerCreate() {
            return value("customerCreate");
        }

        public CustomerAccessTokenPayload getCustomerAccessTokenCreate() {
            return value("customerAccessTokenCreate");
        }

        public CustomerAccessTokenPayload getCustomerAccessTokenRenew() {
            return value("customerAccessTokenRenew");
        }
    }

    public static class Shop extends Response<Shop> {
        public Shop(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public Connection<CollectionEdge> getCollections() {
            return value("collections");
        }

        public Connection<ProductEdge> getProducts() {
            return value("products");
        }
    }

    /** Any XxxConnection of the schema: pageInfo and a list of edges. */
    public static class Connection<E> extends Response<Connection<E>> {
        private final Maker<E> edge;

        Connection(JsonObject json, Maker<E> edge) throws SchemaViolationError {
            this.edge = edge;
            read(json);
        }

        @Override
        Object parse(String f, JsonElement v) throws SchemaViolationError {
            return f.equals("edges") ? list(v, f, edge) : super.parse(f, v);
        }

        public PageInfo getPageInfo() {
            return value("pageInfo");
        }

        public List<E> getEdges() {
            return value("edges");
        }
    }

    public static class Edge<N> extends Response<Edge<N>> {
        private final Maker<N> node;

        Edge(JsonObject json, Maker<N> node) throws SchemaViolationError {
            this.node = node;
            read(json);
        }

        @Override
        Object parse(String f, JsonElement v) throws SchemaViolationError {
            return f.equals("node") ? node.make(jsonAsObject(v, f)) : super.parse(f, v);
        }

        public String getCursor() {
            return value("cursor");
        }

        public N getNode() {
            return value("node");
        }
    }

    public static class CollectionEdge extends Edge<Collection> {
        public CollectionEdge(JsonObject json) throws SchemaViolationError {
            super(json, Collection::new);
        }
    }

    public static class ProductEdge extends Edge<Product> {
        public ProductEdge(JsonObject json) throws SchemaViolationError {
            super(json, Product::new);
        }
    }

    public static class ProductVariantEdge extends Edge<ProductVariant> {
        public ProductVariantEdge(JsonObject json) throws SchemaViolationError {
            super(json, ProductVariant::new);
        }
    }

    public static class ImageEdge extends Edge<Image> {
        public ImageEdge(JsonObject json) throws SchemaViolationError {
            super(json, Image::new);
        }
    }

    public static class CheckoutLineItemEdge extends Edge<CheckoutLineItem> {
        public CheckoutLineItemEdge(JsonObject json) throws SchemaViolationError {
            super(json, CheckoutLineItem::new);
        }
    }

    public static class OrderEdge extends Edge<Order> {
        public OrderEdge(JsonObject json) throws SchemaViolationError {
            super(json, Order::new);
        }
    }

    public static class OrderLineItemEdge extends Edge<OrderLineItem> {
        public OrderLineItemEdge(JsonObject json) throws SchemaViolationError {
            super(json, OrderLineItem::new);
        }
    }

    public static class PageInfo extends Response<PageInfo> {
        public PageInfo(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public Boolean getHasNextPage() {
            return value("hasNextPage");
        }
    }

    public static class Collection extends Response<Collection> implements Node {
        public Collection(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public String getTitle() {
            return value("title");
        }

        public String getDescription() {
            return value("description");
        }

        public Image getImage() {
            return value("image");
        }

        public Connection<ProductEdge> getProducts() {
            return value("products");
        }
    }

    public static class Product extends Response<Product> implements Node {
        public Product(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public String getTitle() {
            return value("title");
        }

        public String getProductType() {
            return value("productType");
        }

        public String getDescription() {
            return value("description");
        }

        public Connection<ProductVariantEdge> getVariants() {
            return value("variants");
        }

        public Connection<ImageEdge> getImages() {
            return value("images");
        }
    }

    public static class ProductVariant extends Response<ProductVariant> implements Node {
        public ProductVariant(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public BigDecimal getPrice() {
            return value("price");
        }

        public String getTitle() {
            return value("title");
        }

        public Boolean getAvailableForSale() {
            return value("availableForSale");
        }

        public Image getImage() {
            return value("image");
        }

        public Product getProduct() {
            return value("product");
        }
    }

    public static class Image extends Response<Image> {
        public Image(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public String getSrc() {
            return value("src");
        }
    }

    public static class Checkout extends Response<Checkout> implements Node {
        public Checkout(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public String getEmail() {
            return value("email");
        }

        public String getWebUrl() {
            return value("webUrl");
        }

        public BigDecimal getSubtotalPrice() {
            return value("subtotalPrice");
        }

        public BigDecimal getTotalPrice() {
            return value("totalPrice");
        }

        public DateTime getCompletedAt() {
            return value("completedAt");
        }

        public Connection<CheckoutLineItemEdge> getLineItems() {
            return value("lineItems");
        }
    }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> implements Node {
        public CheckoutLineItem(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public Integer getQuantity() {
            return value("quantity");
        }

        /** Local change only (kept as optimistic data, as the SDK's setters do). */
        public CheckoutLineItem setQuantity(Integer quantity) {
            optimisticData.put(getKey("quantity"), quantity);
            return this;
        }

        public String getTitle() {
            return value("title");
        }

        public ProductVariant getVariant() {
            return value("variant");
        }
    }

    public static class Customer extends Response<Customer> {
        public Customer(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public ID getId() {
            return value("id");
        }

        public String getEmail() {
            return value("email");
        }

        public String getFirstName() {
            return value("firstName");
        }

        public String getLastName() {
            return value("lastName");
        }

        public Connection<OrderEdge> getOrders() {
            return value("orders");
        }
    }

    public static class Order extends Response<Order> implements Node {
        public Order(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        @Override
        Object parse(String f, JsonElement v) throws SchemaViolationError {
            return f.equals("lineItems") ? new Connection<>(jsonAsObject(v, f), OrderLineItemEdge::new) : super.parse(f, v);
        }

        public ID getId() {
            return value("id");
        }

        public Integer getOrderNumber() {
            return value("orderNumber");
        }

        public BigDecimal getTotalPrice() {
            return value("totalPrice");
        }

        public String getEmail() {
            return value("email");
        }

        public DateTime getProcessedAt() {
            return value("processedAt");
        }

        public Connection<OrderLineItemEdge> getLineItems() {
            return value("lineItems");
        }
    }

    public static class OrderLineItem extends Response<OrderLineItem> {
        public OrderLineItem(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public Integer getQuantity() {
            return value("quantity");
        }

        public String getTitle() {
            return value("title");
        }

        public ProductVariant getVariant() {
            return value("variant");
        }
    }

    public static class UserError extends Response<UserError> {
        public UserError(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public List<String> getField() {
            return value("field");
        }

        public String getMessage() {
            return value("message");
        }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public String getAccessToken() {
            return value("accessToken");
        }

        public DateTime getExpiresAt() {
            return value("expiresAt");
        }
    }

    public static class CheckoutPayload extends Response<CheckoutPayload> {
        public CheckoutPayload(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public Checkout getCheckout() {
            return value("checkout");
        }

        public List<UserError> getUserErrors() {
            return value("userErrors");
        }
    }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public CustomerCreatePayload(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public Customer getCustomer() {
            return value("customer");
        }

        public List<UserError> getUserErrors() {
            return value("userErrors");
        }
    }

    public static class CustomerAccessTokenPayload extends Response<CustomerAccessTokenPayload> {
        public CustomerAccessTokenPayload(JsonObject json) throws SchemaViolationError {
            read(json);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return value("customerAccessToken");
        }

        public List<UserError> getUserErrors() {
            return value("userErrors");
        }
    }
}

// Stand-in for the Shopify storefront (Storefront API and checkout pages), written from this
// project's callers: answers at /api/graphql the queries and mutations that graphql/StoreFront,
// Checkout and Customer build (schema stubs/data/storefront.graphqls, run by graphql-java) over
// the catalogue stubs/data/catalogue.json; customers, access tokens, checkouts and orders are kept
// in memory. /checkouts/<n> is a billing stand-in page: it takes no payment and always answers
// unpaid. Only a test's own call, markPaid, pays a checkout, which makes its order.
package stub.storefront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import graphql.GraphQL;
import graphql.GraphQLContext;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import static stub.storefront.Model.*;

public class StubStorefront {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Path dataDir;
    private final String baseUrl;
    private final GraphQL graphQL;
    private final List<Collection> collections = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    /** Every object that node(id:) finds: collections, products, variants, checkouts, lines, orders. */
    private final Map<String, Object> nodes = new HashMap<>();
    private final List<Customer> customers = new ArrayList<>();
    private final Map<String, CustomerAccessToken> tokens = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private long lastId, lastImageId;
    private int lastOrderNumber = 1000;
    private String lastCheckoutId;

    public StubStorefront(Path dataDir, String baseUrl) throws IOException {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        loadCatalogue(JsonParser.parseString(Files.readString(dataDir.resolve("catalogue.json"))).getAsJsonObject());
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .scalar(scalar("Money", v -> ((BigDecimal) v).toPlainString()))
                .scalar(scalar("DateTime", Object::toString))
                .type("Node", t -> t.typeResolver(e -> e.getSchema().getObjectType(e.getObject().getClass().getSimpleName())))
                .type("QueryRoot", t -> t
                        .dataFetcher("shop", e -> this)
                        .dataFetcher("node", e -> nodes.get(e.<String>getArgument("id")))
                        .dataFetcher("customer", e -> customerOf(e.getArgument("customerAccessToken"))))
                .type("Shop", t -> t
                        .dataFetcher("collections", e -> page(e, collections))
                        .dataFetcher("products", e -> page(e, search(e.getArgument("query")))))
                .type("Collection", t -> t.dataFetcher("products", e -> page(e, e.<Collection>getSource().products)))
                .type("Product", t -> t
                        .dataFetcher("variants", e -> page(e, e.<Product>getSource().variants))
                        .dataFetcher("images", e -> page(e, e.<Product>getSource().images)))
                .type("Checkout", t -> t.dataFetcher("lineItems", e -> page(e, e.<Checkout>getSource().lineItems)))
                .type("Customer", t -> t.dataFetcher("orders", e -> page(e, ordersOf(e.getSource()))))
                .type("Order", t -> t.dataFetcher("lineItems", e -> page(e, e.<Order>getSource().lineItems)))
                .type("Mutation", t -> t
                        .dataFetcher("checkoutCreate", payload("checkout", this::checkoutCreate))
                        .dataFetcher("checkoutLineItemsAdd", payload("checkout", this::checkoutLineItemsAdd))
                        .dataFetcher("checkoutLineItemsUpdate", payload("checkout", this::checkoutLineItemsUpdate))
                        .dataFetcher("checkoutLineItemsRemove", payload("checkout", this::checkoutLineItemsRemove))
                        .dataFetcher("checkoutShippingAddressUpdate", payload("checkout", this::checkoutShippingAddressUpdate))
                        .dataFetcher("customerCreate", payload("customer", this::customerCreate))
                        .dataFetcher("customerAccessTokenCreate", payload("customerAccessToken", this::customerAccessTokenCreate))
                        .dataFetcher("customerAccessTokenRenew", payload("customerAccessToken", this::customerAccessTokenRenew)))
                .build();
        String sdl = Files.readString(dataDir.resolve("storefront.graphqls"));
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring)).build();
    }

    // ---------------------------------------------------------------- for tests and the backend stand-in

    /**
     * Pays a checkout (only tests call this; no HTTP call can): sets completedAt and makes the order
     * for the checkout's e-mail, with the next order number (1001, 1002, ...), which it returns.
     */
    public synchronized int markPaid(String checkoutId) {
        Object found = nodes.get(checkoutId);
        if (!(found instanceof Checkout) || ((Checkout) found).completedAt != null) {
            throw new IllegalArgumentException("no unpaid checkout " + checkoutId);
        }
        Checkout checkout = (Checkout) found;
        checkout.completedAt = now().toString();
        Order order = new Order();
        order.orderNumber = ++lastOrderNumber;
        order.id = register(gid("Order", order.orderNumber), order);
        order.email = checkout.email;
        order.totalPrice = checkout.getTotalPrice();
        order.processedAt = checkout.completedAt;
        for (CheckoutLineItem line : checkout.lineItems) {
            OrderLineItem item = new OrderLineItem();
            item.title = line.title;
            item.quantity = line.quantity;
            item.variant = line.variant;
            order.lineItems.add(item);
        }
        orders.add(order);
        return order.orderNumber;
    }

    /**
     * Whether the order with this number is paid (orders exist only once paid). The order ids are
     * base64 of gid://shopify/Order/NUMBER, so this is also what the app sends as the decoded order id.
     */
    public synchronized boolean isOrderPaid(String orderNumber) {
        return orders.stream().anyMatch(o -> String.valueOf(o.orderNumber).equals(orderNumber.trim()));
    }

    /** The shipping address last set on a checkout (its input fields), or null. */
    public synchronized Map<String, Object> shippingAddress(String checkoutId) {
        Object found = nodes.get(checkoutId);
        return found instanceof Checkout ? ((Checkout) found).shippingAddress : null;
    }

    /** The id of the checkout created last, or null. */
    public synchronized String lastCheckoutId() {
        return lastCheckoutId;
    }

    // ---------------------------------------------------------------- HTTP

    /** POST /api/graphql, body application/graphql (the query text), answered as JSON. */
    public void graphql(HttpExchange x) throws IOException {
        if (!x.getRequestMethod().equals("POST")) {
            send(x, 405, "text/plain", "POST a query");
        } else if (x.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token") == null) {
            send(x, 401, "text/plain", "X-Shopify-Storefront-Access-Token is missing");
        } else {
            // The whole body is taken as the query text. The real API also accepts a JSON body
            // carrying query and variables; here such a body would be parsed as GraphQL and fail,
            // and variables are never passed to execute.
            String query = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> result;
            synchronized (this) {
                result = graphQL.execute(query).toSpecification();
            }
            send(x, 200, "application/json", GSON.toJson(result));
        }
    }

    /** GET /checkouts/<n>: the billing stand-in page. */
    public void checkoutPage(HttpExchange x) throws IOException {
        String number = x.getRequestURI().getPath().substring("/checkouts/".length());
        StringBuilder html = new StringBuilder();
        synchronized (this) {
            Object found = number.matches("\\d+") ? nodes.get(gid("Checkout", Long.parseLong(number))) : null;
            if (!(found instanceof Checkout)) {
                send(x, 404, "text/html", "<html><body><p>No such checkout.</p></body></html>");
                return;
            }
            Checkout checkout = (Checkout) found;
            html.append("<html><head><title>Checkout</title></head><body><h1>Checkout</h1><ul>");
            for (CheckoutLineItem line : checkout.lineItems) {
                html.append("<li>").append(line.quantity).append(" x ").append(line.title).append(" (")
                        .append(line.variant.title).append(") $").append(line.variant.price).append("</li>");
            }
            html.append("</ul><p>Total: $").append(checkout.getTotalPrice().toPlainString()).append("</p>");
        }
        html.append("<p>Status: unpaid. This is a billing stand-in: no payment can be made here.</p></body></html>");
        send(x, 200, "text/html", html.toString());
    }

    /** GET /images/<name>: a file of stubs/data/images. */
    public void image(HttpExchange x) throws IOException {
        Path file = dataDir.resolve("images").resolve(Paths.get(x.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(x, 200, file.toString().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
        } else {
            send(x, 404, "text/plain", "no such image");
        }
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        send(x, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- catalogue and queries

    private void loadCatalogue(JsonObject json) {
        Map<Integer, Product> byNumber = new HashMap<>();
        for (JsonElement pe : json.getAsJsonArray("products")) {
            JsonObject p = pe.getAsJsonObject();
            Product product = new Product();
            product.id = register(gid("Product", p.get("id").getAsLong()), product);
            product.title = p.get("title").getAsString();
            product.productType = p.get("productType").getAsString();
            product.description = p.get("description").getAsString();
            for (JsonElement image : p.getAsJsonArray("images")) {
                product.images.add(image("ProductImage", image.getAsString()));
            }
            for (JsonElement ve : p.getAsJsonArray("variants")) {
                JsonObject v = ve.getAsJsonObject();
                ProductVariant variant = new ProductVariant();
                variant.id = register(gid("ProductVariant", v.get("id").getAsLong()), variant);
                variant.title = v.get("title").getAsString();
                variant.price = new BigDecimal(v.get("price").getAsString());
                variant.availableForSale = !v.has("availableForSale") || v.get("availableForSale").getAsBoolean();
                variant.available = variant.availableForSale;
                variant.image = v.has("image") ? image("ProductImage", v.get("image").getAsString()) : null;
                variant.product = product;
                product.variants.add(variant);
            }
            products.add(product);
            byNumber.put(p.get("id").getAsInt(), product);
        }
        for (JsonElement ce : json.getAsJsonArray("collections")) {
            JsonObject c = ce.getAsJsonObject();
            Collection collection = new Collection();
            collection.id = register(gid("Collection", c.get("id").getAsLong()), collection);
            collection.title = c.get("title").getAsString();
            collection.description = c.get("description").getAsString();
            collection.image = image("CollectionImage", c.get("image").getAsString());
            for (JsonElement n : c.getAsJsonArray("products")) {
                collection.products.add(byNumber.get(n.getAsInt()));
            }
            collections.add(collection);
        }
    }

    private Image image(String type, String file) {
        Image image = new Image();
        image.id = gid(type, ++lastImageId);
        image.src = baseUrl + "/images/" + file;
        return image;
    }

    private String register(String id, Object node) {
        nodes.put(id, node);
        return id;
    }

    private static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** A connection page: the cursor of an edge is its index in the list. */
    private static Map<String, Object> page(DataFetchingEnvironment e, List<?> all) {
        String after = e.getArgument("after");
        // The cursor must be the decimal index this stub handed out. Shopify's cursors are opaque
        // strings, and one of those would make parseInt throw here.
        int from = after == null ? 0 : Integer.parseInt(after) + 1;
        int to = Math.min(all.size(), from + e.<Integer>getArgument("first"));
        List<Map<String, Object>> edges = new ArrayList<>();
        for (int i = from; i < to; i++) {
            edges.add(Map.of("cursor", String.valueOf(i), "node", all.get(i)));
        }
        return Map.of("pageInfo", Map.of("hasNextPage", to < all.size()), "edges", edges);
    }

    /** Products whose title or description holds the text, ignoring case. */
    private List<Product> search(String query) {
        // The text is matched only as a plain substring of title or description. Shopify's product
        // query syntax, such as field:value terms and AND/OR, is not parsed, so such a query is
        // searched for literally.
        if (query == null || query.isBlank()) {
            return products;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        return products.stream()
                .filter(p -> p.title.toLowerCase(Locale.ROOT).contains(q) || p.description.toLowerCase(Locale.ROOT).contains(q))
                .collect(Collectors.toList());
    }

    private Customer customerOf(String accessToken) {
        CustomerAccessToken token = tokens.get(accessToken);
        return token == null || Instant.parse(token.expiresAt).isBefore(Instant.now()) ? null : token.customer;
    }

    private List<Order> ordersOf(Customer customer) {
        return orders.stream().filter(o -> customer.email.equalsIgnoreCase(o.email)).collect(Collectors.toList());
    }

    private Customer customerByEmail(String email) {
        return customers.stream().filter(c -> c.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private static GraphQLScalarType scalar(String name, Function<Object, String> text) {
        return GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, String>() {
            @Override
            public String serialize(Object value, GraphQLContext context, Locale locale) {
                return text.apply(value);
            }
        }).build();
    }

    // ---------------------------------------------------------------- mutations

    /** A rule broken by a mutation's input: answered as a userError, not a GraphQL error. */
    private static class Invalid extends Exception {
        final List<String> field;

        Invalid(String message, String... field) {
            super(message);
            this.field = field.length == 0 ? null : Arrays.asList(field);
        }
    }

    private interface Change {
        Object apply(DataFetchingEnvironment e) throws Invalid;
    }

    /** { <key>: result, userErrors: [] }, or { <key>: null, userErrors: [ {field, message} ] }. */
    private static DataFetcher<Map<String, Object>> payload(String key, Change change) {
        return e -> {
            Map<String, Object> result = new HashMap<>();
            try {
                result.put(key, change.apply(e));
                result.put("userErrors", List.of());
            } catch (Invalid invalid) {
                Map<String, Object> error = new HashMap<>();
                error.put("field", invalid.field);
                error.put("message", invalid.getMessage());
                result.put(key, null);
                result.put("userErrors", List.of(error));
            }
            return result;
        };
    }

    @SuppressWarnings("unchecked")
    private Object checkoutCreate(DataFetchingEnvironment e) throws Invalid {
        Map<String, Object> input = e.getArgument("input");
        Checkout checkout = new Checkout();
        addLines(checkout, (List<Map<String, Object>>) input.get("lineItems"), "input", "lineItems");
        long n = ++lastId;
        checkout.id = register(gid("Checkout", n), checkout);
        checkout.email = (String) input.get("email");
        checkout.webUrl = baseUrl + "/checkouts/" + n;
        lastCheckoutId = checkout.id;
        return checkout;
    }

    private Object checkoutLineItemsAdd(DataFetchingEnvironment e) throws Invalid {
        Checkout checkout = openCheckout(e);
        addLines(checkout, e.getArgument("lineItems"), "lineItems");
        return checkout;
    }

    private Object checkoutLineItemsUpdate(DataFetchingEnvironment e) throws Invalid {
        Checkout checkout = openCheckout(e);
        List<Map<String, Object>> items = e.getArgument("lineItems");
        for (int i = 0; i < items.size(); i++) {
            Integer quantity = (Integer) items.get(i).get("quantity");
            if (line(checkout, (String) items.get(i).get("id")) == null) {
                throw new Invalid("Line item does not exist", "lineItems", String.valueOf(i), "id");
            }
            if (quantity != null && quantity < 0) {
                throw new Invalid("Quantity must be greater than or equal to 0", "lineItems", String.valueOf(i), "quantity");
            }
        }
        for (Map<String, Object> item : items) {
            CheckoutLineItem line = line(checkout, (String) item.get("id"));
            Integer quantity = (Integer) item.get("quantity");
            if (quantity != null && quantity == 0) {
                checkout.lineItems.remove(line);
            } else if (quantity != null) {
                line.quantity = quantity;
            }
        }
        return checkout;
    }

    private Object checkoutLineItemsRemove(DataFetchingEnvironment e) throws Invalid {
        Checkout checkout = openCheckout(e);
        List<String> ids = e.getArgument("lineItemIds");
        for (int i = 0; i < ids.size(); i++) {
            if (line(checkout, ids.get(i)) == null) {
                throw new Invalid("Line item does not exist", "lineItemIds", String.valueOf(i));
            }
        }
        checkout.lineItems.removeIf(line -> ids.contains(line.id));
        return checkout;
    }

    private Object checkoutShippingAddressUpdate(DataFetchingEnvironment e) throws Invalid {
        Checkout checkout = openCheckout(e);
        checkout.shippingAddress = e.getArgument("shippingAddress");
        return checkout;
    }

    private Checkout openCheckout(DataFetchingEnvironment e) throws Invalid {
        Object found = nodes.get(e.<String>getArgument("checkoutId"));
        if (!(found instanceof Checkout)) {
            throw new Invalid("Checkout does not exist", "checkoutId");
        }
        if (((Checkout) found).completedAt != null) {
            throw new Invalid("Checkout is already completed.", "checkoutId");
        }
        return (Checkout) found;
    }

    private static CheckoutLineItem line(Checkout checkout, String id) {
        return checkout.lineItems.stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
    }

    /** Checks every line first; a variant already in the checkout gets the quantity added. */
    private void addLines(Checkout checkout, List<Map<String, Object>> items, String... field) throws Invalid {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            String index = String.valueOf(i);
            if (!(nodes.get(items.get(i).get("variantId")) instanceof ProductVariant)) {
                throw new Invalid("Variant does not exist", path(field, index, "variantId"));
            }
            if ((Integer) items.get(i).get("quantity") < 1) {
                throw new Invalid("Quantity must be greater than or equal to 1", path(field, index, "quantity"));
            }
        }
        for (Map<String, Object> item : items) {
            ProductVariant variant = (ProductVariant) nodes.get(item.get("variantId"));
            CheckoutLineItem line = checkout.lineItems.stream().filter(l -> l.variant == variant).findFirst().orElse(null);
            if (line == null) {
                line = new CheckoutLineItem();
                line.id = register(gid("CheckoutLineItem", ++lastId), line);
                line.title = variant.product.title;
                line.variant = variant;
                checkout.lineItems.add(line);
            }
            line.quantity += (Integer) item.get("quantity");
        }
    }

    private static String[] path(String[] field, String... more) {
        String[] all = Arrays.copyOf(field, field.length + more.length);
        System.arraycopy(more, 0, all, field.length, more.length);
        return all;
    }

    private Object customerCreate(DataFetchingEnvironment e) throws Invalid {
        Map<String, Object> input = e.getArgument("input");
        String email = ((String) input.get("email")).trim();
        if (email.isEmpty()) {
            throw new Invalid("Email can't be blank", "input", "email");
        }
        if (customerByEmail(email) != null) {
            throw new Invalid("Email has already been taken", "input", "email");
        }
        Customer customer = new Customer();
        customer.id = gid("Customer", ++lastId);
        customer.email = email;
        customer.password = (String) input.get("password");
        customer.firstName = (String) input.get("firstName");
        customer.lastName = (String) input.get("lastName");
        customer.acceptsMarketing = Boolean.TRUE.equals(input.get("acceptsMarketing"));
        customers.add(customer);
        return customer;
    }

    private Object customerAccessTokenCreate(DataFetchingEnvironment e) throws Invalid {
        Map<String, Object> input = e.getArgument("input");
        Customer customer = customerByEmail((String) input.get("email"));
        if (customer == null || !customer.password.equals(input.get("password"))) {
            throw new Invalid("Unidentified customer");
        }
        CustomerAccessToken token = new CustomerAccessToken();
        token.accessToken = UUID.randomUUID().toString().replace("-", "");
        token.expiresAt = now().plus(30, ChronoUnit.DAYS).toString();
        token.customer = customer;
        tokens.put(token.accessToken, token);
        return token;
    }

    private Object customerAccessTokenRenew(DataFetchingEnvironment e) throws Invalid {
        String accessToken = e.getArgument("customerAccessToken");
        if (customerOf(accessToken) == null) {
            throw new Invalid("Access token does not exist", "customerAccessToken");
        }
        CustomerAccessToken token = tokens.get(accessToken);
        token.expiresAt = now().plus(30, ChronoUnit.DAYS).toString();
        return token;
    }
}

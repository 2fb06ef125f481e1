package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.CartItems;
import com.galrotra.app.model.User;
import com.galrotra.app.persistence.CartDA;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.buy3.Storefront;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the shop's tests share: a new Visitor of their own (favourites and carts change the
 * stand-ins), calls to the storefront stand-in, ids, a cart, a product's detail, the shop's tabs.
 */
abstract class ShopTest extends AppTest {

    /**
     * The app's own preferences on the Robolectric application, so tests read and write what the
     * app uses.
     */
    protected final PreferenceManager prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
    /**
     * Set by visitor(). checkout() and cart() need it and fail on null.
     */
    protected User user;

    /** Signs up a new Visitor (a unique e-mail) and signs them in. */
    protected User visitor() {
        return user = newUser();
    }

    /** Runs a query or mutation on the storefront stand-in and returns its data. */
    protected JsonObject graph(String query) {
        // Only the data member is returned. A response without data gives null, and the caller's
        // next lookup fails.
        return post("/api/graphql", "application/graphql", query).getAsJsonObject("data");
    }

    /** A checkout of the user's made on the storefront with variants and quantities, e.g. (101, 2). */
    protected String checkout(int... variantQuantity) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < variantQuantity.length; i += 2) {
            lines.append("{variantId:\"").append(gid("ProductVariant", variantQuantity[i])).append("\",quantity:")
                    .append(variantQuantity[i + 1]).append("}");
        }
        return graph("mutation{checkoutCreate(input:{email:\"" + user.getEmail() + "\",lineItems:[" + lines
                + "]}){checkout{id}}}").getAsJsonObject("checkoutCreate").getAsJsonObject("checkout")
                .get("id").getAsString();
    }

    /** A cart as adding to it leaves it: the checkout id, a CartItems row per variant and the count. */
    protected String cart(int... variantQuantity) {
        String id = checkout(variantQuantity);
        // Mirrors what adding to the cart leaves locally: the checkout id in prefs, one CartDA row
        // per variant without its quantity, and the count of variants. For (101, 2, 201, 1) the
        // count is 2.
        prefs.putCheckoutId(id);
        for (int i = 0; i < variantQuantity.length; i += 2) {
            CartItems item = new CartItems();
            item.setVariantId(gid("ProductVariant", variantQuantity[i]));
            // blockingGet waits until the row is saved, so the screen opened next sees it.
            new CartDA().saveVariant(item).blockingGet();
        }
        prefs.putCartCount(variantQuantity.length / 2);
        return id;
    }

    /** Opens a product's detail as the search tab does. */
    protected void detail(int product) {
        host.open(new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class)
                .putExtra("product_id", gid("Product", product)).putExtra("collection_id", "")
                .putExtra("collection_name", "").putExtra("isLiked", false));
        // A non-empty price means the product has loaded.
        assertTrue(host.until(() -> text("product_price") != null && !text("product_price").isEmpty()));
    }

    /** Waits until ConfirmOrder has made its checkout (no more progress) and shows the total. */
    protected void confirmOrderShows(String total) {
        // A single window means no progress dialog is left on top.
        assertTrue(host.until(() -> host.top() instanceof ConfirmOrder && host.windows().size() == 1
                && total.equals(text("text_total"))));
    }

    /** The lines of a checkout as "variant number x quantity", e.g. "101x2 201x1". */
    protected String lines(String checkoutId) {
        StringBuilder out = new StringBuilder();
        // Only the first 10 lines are read; a checkout with more lists just those.
        graph("{node(id:\"" + checkoutId + "\"){...on Checkout{lineItems(first:10){edges{node{"
                + "quantity variant{id}}}}}}}")
                .getAsJsonObject("node").getAsJsonObject("lineItems").getAsJsonArray("edges").forEach(e -> {
                    JsonObject line = e.getAsJsonObject().getAsJsonObject("node");
                    String id = line.getAsJsonObject("variant").get("id").getAsString();
                    String variant = new String(Base64.getDecoder().decode(id));
                    out.append(out.length() == 0 ? "" : " ").append(variant.substring(variant.lastIndexOf('/') + 1))
                            .append("x").append(line.get("quantity").getAsInt());
                });
        return out.toString();
    }

    /** A line item as the storefront sends it: "Pn" x 1 at 12.50, with no product or variant image. */
    static Storefront.CheckoutLineItem line(int n, String variantTitle) throws Exception {
        // Single quotes and unquoted names are accepted because JsonParser reads leniently.
        return new Storefront.CheckoutLineItem(JsonParser.parseString("{id:'L" + n + "',quantity:1,variant:{id:'V" + n
                + "',title:'" + variantTitle + "',price:'12.50',image:null,product:{title:'P" + n + "',images:{edges:[]}}}}")
                .getAsJsonObject());
    }

    static String gid(String type, long n) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + n).getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the shop and one of its tabs ("Cart", "More"). */
    protected ShopMain shopTab(String tab) {
        ShopMain shop = open(ShopMain.class);
        host.clickText(tab);
        return shop;
    }

    protected String text(String idName) {
        View view = host.find(idName);
        // Null when the view is not shown. A view that is not a TextView throws
        // ClassCastException.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private JsonObject post(String path, String type, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(servers.baseUrl() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", type);
            http.setRequestProperty("X-Shopify-Storefront-Access-Token", "test");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // A status of 400 or more would make getInputStream throw, so the error body is read
            // and parsed as JSON instead.
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Unchecked, so the helpers can be called inside until() lambdas.
            throw new IllegalStateException(e);
        }
    }

    /** The variant ids the backend keeps as the user's favourites. */
    List<String> favourites(User user) {
        // Reads under the backend's lock, so the list does not change while it is filtered.
        synchronized (servers.backend()) {
            // The user id is stored as a number and compared as a string; getAsString gives its
            // decimal form, so the two match.
            return servers.backend().favourites().stream().filter(f -> f.get("userId").getAsString().equals(user.getId()))
                    .map(f -> f.get("variantId").getAsString()).collect(Collectors.toList());
        }
    }

    void addFavourite(User user, int variant, String title, String price) {
        JsonObject f = new JsonObject();
        // The user id must be numeric, or parseInt throws NumberFormatException.
        f.addProperty("userId", Integer.parseInt(user.getId()));
        f.addProperty("variantId", gid("ProductVariant", variant));
        f.addProperty("title", title);
        f.addProperty("price", price);
        synchronized (servers.backend()) {
            servers.backend().favourites().add(f);
        }
    }

    /** Rows of the shown list with this id, or -1 while it has none. */
    int rows(String list) {
        RecyclerView view = (RecyclerView) host.find(list);
        // -1 rather than 0, so a list not yet shown is not mistaken for an empty one.
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** Opens a collection's product list as the collection cards do. */
    ProductList openCollection(int number, String title) {
        return (ProductList) host.open(new Intent(RuntimeEnvironment.getApplication(), ProductList.class)
                .putExtra("collection_id", gid("Collection", number)).putExtra("collection_name", title));
    }
}

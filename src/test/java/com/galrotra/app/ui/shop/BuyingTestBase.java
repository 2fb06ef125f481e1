package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.CartItems;
import com.galrotra.app.model.User;
import com.galrotra.app.persistence.CartDA;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * What the tests of buying in the shop share: a new Visitor of their own, calls to the storefront
 * stand-in, a cart, a product's detail and the shop's tabs.
 */
abstract class BuyingTestBase extends AppTest {

    protected final PreferenceManager prefs = new PreferenceManager(RuntimeEnvironment.getApplication());
    protected User user;

    /** Signs up a new Visitor (a unique e-mail) and signs them in. */
    protected User visitor() {
        String email = "shop" + System.nanoTime() + "@example.com";
        post("/api/auth/signup", "application/json",
                "{\"firstName\":\"Tess\",\"lastName\":\"Shop\",\"email\":\"" + email + "\",\"password\":\"pw123456\"}");
        return user = signIn(email);
    }

    /** Runs a query or mutation on the storefront stand-in and returns its data. */
    protected JsonObject graph(String query) {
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
        prefs.putCheckoutId(id);
        for (int i = 0; i < variantQuantity.length; i += 2) {
            CartItems item = new CartItems();
            item.setVariantId(gid("ProductVariant", variantQuantity[i]));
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
        assertTrue(host.until(() -> text("product_price") != null && !text("product_price").isEmpty()));
    }

    /** Waits until ConfirmOrder has made its checkout (no more progress) and shows the total. */
    protected void confirmOrderShows(String total) {
        assertTrue(host.until(() -> host.top() instanceof ConfirmOrder && host.windows().size() == 1
                && total.equals(text("text_total"))));
    }

    /** The lines of a checkout as "variant number x quantity", e.g. "101x2 201x1". */
    protected String lines(String checkoutId) {
        StringBuilder out = new StringBuilder();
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
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

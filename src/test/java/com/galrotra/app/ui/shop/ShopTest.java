package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galrotra.app.AppTest;
import com.galrotra.app.model.User;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

/** What the shop's tests share: a new user of their own (favourites change the backend), ids, rows. */
abstract class ShopTest extends AppTest {

    /** Signs up a new user with the backend, as SignUp does, and signs it in. */
    User newUser() throws Exception {
        String email = "shop" + System.nanoTime() + "@example.com";
        HttpURLConnection c = (HttpURLConnection) new URL(servers.baseUrl() + "/api/auth/signup").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"firstName\":\"Shop\",\"email\":\"" + email + "\",\"password\":\"secret1\"}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return signIn(email);
    }

    /** The storefront's id of a catalogue entry, e.g. id("Product", 1). */
    static String id(String type, int number) {
        return Base64.getEncoder().encodeToString(("gid://shopify/" + type + "/" + number).getBytes(StandardCharsets.UTF_8));
    }

    /** The variant ids the backend keeps as the user's favourites. */
    List<String> favourites(User user) {
        synchronized (servers.backend()) {
            return servers.backend().favourites().stream().filter(f -> f.get("userId").getAsString().equals(user.getId()))
                    .map(f -> f.get("variantId").getAsString()).collect(Collectors.toList());
        }
    }

    void addFavourite(User user, int variant, String title, String price) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", Integer.parseInt(user.getId()));
        f.addProperty("variantId", id("ProductVariant", variant));
        f.addProperty("title", title);
        f.addProperty("price", price);
        synchronized (servers.backend()) {
            servers.backend().favourites().add(f);
        }
    }

    /** Rows of the shown list with this id, or -1 while it has none. */
    int rows(String list) {
        RecyclerView view = (RecyclerView) host.find(list);
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** Opens a collection's product list as the collection cards do. */
    ProductList openCollection(int number, String title) {
        return (ProductList) host.open(new Intent(RuntimeEnvironment.getApplication(), ProductList.class)
                .putExtra("collection_id", id("Collection", number)).putExtra("collection_name", title));
    }
}

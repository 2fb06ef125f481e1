/*
 * Wraps the private SharedPreferences file named GalroTra in put and get methods, one pair per
 * key. User, order and splash are serialised with Gson and rebuilt on read; the other strings and
 * the cart count are stored directly. Every write uses apply, so it lands in memory at once and on
 * disk later. All instances share one underlying preferences object, which is how RetrofitProvider
 * and ImageDownloader read what other screens wrote.
 */
package com.galrotra.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrotra.app.model.CurrentOrder;
import com.galrotra.app.model.Splash;
import com.galrotra.app.model.User;
import com.google.gson.Gson;

/**
 * The app's stored session and settings. Objects are kept as JSON.
 */
public class PreferenceManager {

    private static final String PREFERENCES = "GalroTra";
    private static final String USER = "user";
    private static final String PROFILE_IMAGE = "profile_image";
    private static final String CHECKOUT_ID = "checkout_id";
    private static final String USER_TOKEN = "user_token";
    private static final String ORDER = "order";
    private static final String CART_COUNT = "cart_count";
    private static final String SPLASH = "splash";

    private final SharedPreferences preferences;
    /**
     * Gson keeps no per-call state, so one instance serves all reads and writes.
     */
    private final Gson gson = new Gson();

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void putUser(User user) {
        // A null user is stored as the JSON text null, which getUser reads back as null.
        preferences.edit().putString(USER, gson.toJson(user)).apply();
    }

    public User getUser() {
        // With no stored value Gson gets a null string and returns null, so a signed-out state
        // yields null.
        return gson.fromJson(preferences.getString(USER, null), User.class);
    }

    public void putProfileImage(String profileImage) {
        preferences.edit().putString(PROFILE_IMAGE, profileImage).apply();
    }

    public String getProfileImage() {
        return preferences.getString(PROFILE_IMAGE, null);
    }

    public void putCheckoutId(String checkoutId) {
        preferences.edit().putString(CHECKOUT_ID, checkoutId).apply();
    }

    public String getCheckoutId() {
        // Defaults to an empty string, not null, unlike the profile image.
        return preferences.getString(CHECKOUT_ID, "");
    }

    public void putUserToken(String token) {
        preferences.edit().putString(USER_TOKEN, token).apply();
    }

    public String getUserToken() {
        // An unset token also comes back as an empty string.
        return preferences.getString(USER_TOKEN, "");
    }

    public void putOrder(CurrentOrder order) {
        preferences.edit().putString(ORDER, gson.toJson(order)).apply();
    }

    public CurrentOrder getOrder() {
        return gson.fromJson(preferences.getString(ORDER, null), CurrentOrder.class);
    }

    public void putCartCount(int count) {
        preferences.edit().putInt(CART_COUNT, count).apply();
    }

    public int getCartCount() {
        // Zero when nothing has been stored.
        return preferences.getInt(CART_COUNT, 0);
    }

    public void putSplash(Splash splash) {
        preferences.edit().putString(SPLASH, gson.toJson(splash)).apply();
    }

    public Splash getSplash() {
        return gson.fromJson(preferences.getString(SPLASH, null), Splash.class);
    }

    /**
     * Forgets everything of the signed-in user; the splash image stays.
     */
    public void clearSession() {
        // Removing keys one by one rather than calling clear() keeps SPLASH, so ImageDownloader
        // still finds the stored splash and does not fetch it again after sign-out.
        preferences.edit().remove(USER).remove(PROFILE_IMAGE).remove(CHECKOUT_ID).remove(USER_TOKEN)
                .remove(ORDER).remove(CART_COUNT).apply();
    }
}

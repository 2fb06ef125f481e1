/*
 * Tests the shop's collection grid and a collection's product list. A row's overflow button likes
 * and unlikes that product, storing its variant on the backend for the signed-in visitor. A guest
 * instead gets a log-in prompt, both in the list and on the detail screen.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.model.User;
import com.galrotra.app.ui.login.Login;

import org.junit.Test;

import java.util.Collections;

public class ProductListTest extends ShopTest {

    @Test
    public void collectionsThenProductsOverAllPages() {
        signIn(null);
        open(ShopMain.class);
        // The shop's home list must hold its 12 rows before a collection can be tapped.
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 12));
        host.click("collection_image_view");
        // host.find returns the first collection image, so this opens the first collection. The
        // wait needs both ProductList on top and all 26 of its rows.
        assertTrue(host.until(() -> host.top() instanceof ProductList && rows("product_recycler_view") == 26));
        assertNotNull(host.findText("All Souvenirs"));
        assertNotNull(host.findText("Dhoni Boat Model"));
        assertNotNull(host.findText("$ 25.00"));
    }

    @Test
    public void likeAndUnlikeAreStored() throws Exception {
        User user = visitor();
        openCollection(4, "Jewellery");
        assertTrue(host.until(() -> rows("product_recycler_view") == 2));
        host.click("overflow");
        // The overflow click hits the first row of collection 4, whose variant is 901.
        assertTrue(host.until(() -> favourites(user).equals(Collections.singletonList(gid("ProductVariant", 901)))));
        assertTrue(host.until(() -> host.findText("Added to Favourite") != null));
        host.click("overflow");
        assertTrue(host.until(() -> favourites(user).isEmpty()));
    }

    @Test
    public void productWithoutImagesIsShownAndLiked() throws Exception {
        User user = visitor();
        openCollection(11, "Music");
        assertTrue(host.until(() -> rows("product_recycler_view") == 2));
        host.click("overflow");
        // Collection 11's first row is stored under variant 2801.
        assertTrue(host.until(() -> favourites(user).equals(Collections.singletonList(gid("ProductVariant", 2801)))));
    }

    @Test
    public void guestIsAskedToLogInInListAndDetail() {
        User guest = signIn(null);
        openCollection(4, "Jewellery");
        assertTrue(host.until(() -> rows("product_recycler_view") == 2));
        host.click("overflow");
        assertNotNull(host.findText("Please log in to use this feature."));
        // button_negative dismisses the prompt and leaves the list open.
        host.click("button_negative");
        host.clickText("Seashell Necklace");
        assertTrue(host.until(() -> host.top() instanceof ProductDetail && host.findText("$ 9.00") != null));
        host.click("like_button");
        // Confirming the detail screen's prompt opens Login, and nothing is stored for the guest.
        host.click("button_positive");
        assertTrue(host.top() instanceof Login);
        assertEquals(0, favourites(guest).size());
    }
}

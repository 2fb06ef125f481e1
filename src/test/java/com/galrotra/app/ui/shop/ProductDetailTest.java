/*
 * Drives the product detail screen that detail() opens: price, description, image pager, variant
 * and quantity controls, and the like and add-to-cart buttons. Likes are read back from the
 * backend's favourites, and cart adds from the storefront checkout through lines(), the local cart
 * rows and the preferences.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.model.User;
import com.galrotra.app.persistence.CartDA;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import org.junit.Test;

import java.util.Collections;

public class ProductDetailTest extends ShopTest {

    /**
     * The saved id is checked first, so lines() never queries the storefront before a checkout
     * exists. lines() lists every variant and quantity pair, so expectedLines must describe the
     * whole checkout, not just the new line.
     */
    private void addToCart(String expectedLines) {
        host.click("add_to_cart_button");
        assertTrue(host.until(() -> !prefs.getCheckoutId().isEmpty()
                && lines(prefs.getCheckoutId()).equals(expectedLines)));
        assertTrue(host.until(() -> host.findText("Added to Cart") != null));
    }

    @Test
    public void imagesVariantPriceAndQuantity() {
        signIn(null);
        detail(1);
        assertEquals("$ 25.00", text("product_price"));
        assertNotNull(host.findText("Hand-carved model of the traditional Maldivian sailing boat."));
        RollPagerView images = (RollPagerView) host.find("product_images_view_pager");
        // getRealCount counts the product's own images, not the extra pages the looping adapter
        // adds.
        assertEquals(2, ((LoopPagerAdapter) images.getViewPager().getAdapter()).getRealCount());
        host.click("variant_spinner");
        host.clickText("Large");
        assertNotNull(host.findText("$ 45.00"));
        host.click("quantity_add_button");
        host.click("quantity_add_button");
        host.click("quantity_minus_button");
        // Starting from 1, two adds and one minus give 1 + 1 + 1 - 1 = 2.
        assertEquals("2", text("quantity_text"));
        host.click("quantity_minus_button");
        host.click("quantity_minus_button");
        // Two more minuses would reach 0, yet the field shows 1, so the quantity does not go below
        // 1.
        assertEquals("1", text("quantity_text"));
    }

    @Test
    public void likeAndUnlikeAreStored() {
        User user = visitor();
        detail(2);
        host.click("like_button");
        // Product 2's like is stored as its variant 201, and only for this visitor.
        assertTrue(host.until(() -> favourites(user).equals(Collections.singletonList(gid("ProductVariant", 201)))));
        assertTrue(host.until(() -> host.findText("Added to Favourite") != null));
        host.click("like_button");
        assertTrue(host.until(() -> favourites(user).isEmpty() && host.findText("Removed From Favourite") != null));
    }

    @Test
    public void addToCartMakesTheCheckoutThenAddsToIt() {
        visitor();
        detail(1);
        host.click("quantity_add_button");
        assertEquals("2", text("quantity_text"));
        // Raising the quantity to 2 before the first add makes a new checkout holding 101x2.
        addToCart("101x2");
        String checkoutId = prefs.getCheckoutId();
        host.back();
        detail(2);
        addToCart("101x2 201x1");
        host.back();
        detail(1);
        // Adding product 1 again merges into its existing line (2 + 1 = 3), and the same checkout
        // id is kept.
        addToCart("101x3 201x1");
        assertEquals(checkoutId, prefs.getCheckoutId());
        assertEquals(1, new CartDA().checkVariant(gid("ProductVariant", 101)));
        assertEquals(1, new CartDA().checkVariant(gid("ProductVariant", 201)));
        // CartDA keeps one row per distinct variant, so the cart count is 2 lines, not the 4
        // units.
        assertEquals(2, prefs.getCartCount());
    }
}

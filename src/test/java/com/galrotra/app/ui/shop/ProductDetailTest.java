package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.persistence.CartDA;

import org.junit.Test;

public class ProductDetailTest extends BuyingTestBase {

    private void addToCart(String expectedLines) {
        host.click("add_to_cart_button");
        assertTrue(host.until(() -> !prefs.getCheckoutId().isEmpty()
                && lines(prefs.getCheckoutId()).equals(expectedLines)));
        assertTrue(host.until(() -> host.findText("Added to Cart") != null));
    }

    @Test
    public void addToCartMakesTheCheckoutThenAddsToIt() {
        visitor();
        detail(1);
        host.click("quantity_add_button");
        assertEquals("2", text("quantity_text"));
        addToCart("101x2");
        String checkoutId = prefs.getCheckoutId();
        host.back();
        detail(2);
        addToCart("101x2 201x1");
        host.back();
        detail(1);
        addToCart("101x3 201x1");
        assertEquals(checkoutId, prefs.getCheckoutId());
        assertEquals(1, new CartDA().checkVariant(gid("ProductVariant", 101)));
        assertEquals(1, new CartDA().checkVariant(gid("ProductVariant", 201)));
        assertEquals(2, prefs.getCartCount());
    }
}

package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.R;
import com.galrotra.app.persistence.CartDA;

import org.junit.Test;

public class ShopCartTest extends ShopTest {

    @Test
    public void cartLinesQuantitySelectionAndRemoval() {
        visitor();
        String id = cart(101, 2, 201, 1);
        shopTab("Cart");
        assertTrue(host.until(() -> host.findText("Coconut Shell Bowl") != null));
        assertNotNull(host.findText("Small"));
        assertEquals("$ 62.50", text("text_total"));
        host.click("plus_quantity");
        assertTrue(host.until(() -> lines(id).equals("101x3 201x1") && "$ 87.50".equals(text("text_total"))));
        host.click("minus_quantity");
        assertTrue(host.until(() -> lines(id).equals("101x2 201x1") && "$ 62.50".equals(text("text_total"))));
        assertEquals("2", text("product_quantity"));
        host.click("product_check");
        assertEquals("Buy Now (1)", text("button_purchase"));
        assertEquals("$ 50.0", text("text_total"));
        host.click("select_all_check");
        assertEquals("Buy Now (2)", text("button_purchase"));
        assertEquals("$ 62.50", text("text_total"));
        host.click("select_all_check");
        assertEquals("Buy Now (0)", text("button_purchase"));
        host.click("product_check");
        host.menu("action_done");
        assertTrue(host.until(() -> lines(id).equals("201x1") && host.findText("Dhoni Boat Model") == null));
        assertEquals(0, new CartDA().checkVariant(gid("ProductVariant", 101)));
        assertEquals(1, new CartDA().checkVariant(gid("ProductVariant", 201)));
        assertEquals(1, prefs.getCartCount());
    }

    @Test
    public void emptyCartShowsEmptyStateAndAsksForASelection() {
        visitor();
        cart();
        ShopMain shop = shopTab("Cart");
        assertTrue(host.until(() -> host.find("error_message_view") != null));
        host.click("button_purchase");
        assertTrue(host.until(() -> host.findText("Please Select Product") != null));
        host.click("select_all_check");
        host.click("select_all_check");
        ((ShopCart) shop.getSupportFragmentManager().findFragmentById(R.id.shop_container)).onRefresh();
        assertTrue(host.until(() -> host.find("error_message_view") != null));
    }
}

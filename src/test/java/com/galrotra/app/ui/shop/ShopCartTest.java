/*
 * Tests the shop's cart tab against a checkout that cart() builds on the storefront, together with
 * its local rows and preferences. Quantity buttons rewrite the checkout's lines. Check boxes
 * decide which lines count toward the total and the Buy Now count. The done action removes the
 * checked lines from both the checkout and the local store. It also checks CartAdapter's check-box
 * callback after a row is rebound, and that a refresh fills the list only on the main thread.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.galrotra.app.R;
import com.galrotra.app.persistence.CartDA;
import com.shopify.buy3.Storefront;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopCartTest extends ShopTest {

    @Test
    public void cartLinesQuantitySelectionAndRemoval() {
        visitor();
        // 101x2 at 25.00 plus 201x1 at 12.50 gives the 62.50 total checked below.
        String id = cart(101, 2, 201, 1);
        shopTab("Cart");
        assertTrue(host.until(() -> host.findText("Coconut Shell Bowl") != null));
        assertNotNull(host.findText("Small"));
        assertEquals("$ 62.50", text("text_total"));
        host.click("plus_quantity");
        // The plus on the first row raises 101 to 3: 3 × 25.00 + 12.50 = 87.50.
        assertTrue(host.until(() -> lines(id).equals("101x3 201x1") && "$ 87.50".equals(text("text_total"))));
        host.click("minus_quantity");
        assertTrue(host.until(() -> lines(id).equals("101x2 201x1") && "$ 62.50".equals(text("text_total"))));
        assertEquals("2", text("product_quantity"));
        // Checking only the first row counts 2 × 25.00 = 50 toward the total and one line toward
        // Buy Now.
        host.click("product_check");
        assertEquals("Buy Now (1)", text("button_purchase"));
        assertEquals("$ 50.0", text("text_total"));
        host.click("select_all_check");
        assertEquals("Buy Now (2)", text("button_purchase"));
        assertEquals("$ 62.50", text("text_total"));
        // A second tap on select-all clears every check, so Buy Now counts 0.
        host.click("select_all_check");
        assertEquals("Buy Now (0)", text("button_purchase"));
        host.click("product_check");
        host.menu("action_done");
        // With only the first row checked, done removes variant 101 from the checkout, from its
        // local row and from the cart count.
        assertTrue(host.until(() -> lines(id).equals("201x1") && host.findText("Dhoni Boat Model") == null));
        assertEquals(0, new CartDA().checkVariant(gid("ProductVariant", 101)));
        assertEquals(1, new CartDA().checkVariant(gid("ProductVariant", 201)));
        assertEquals(1, prefs.getCartCount());
    }

    @Test
    public void emptyCartShowsEmptyStateAndAsksForASelection() {
        visitor();
        // With no arguments, cart() makes a checkout with no lines, so the tab shows its empty
        // state.
        cart();
        ShopMain shop = shopTab("Cart");
        assertTrue(host.until(() -> host.find("error_message_view") != null));
        host.click("button_purchase");
        assertTrue(host.until(() -> host.findText("Please Select Product") != null));
        host.click("select_all_check");
        // Select-all tapped twice on an empty list leaves nothing checked. The refresh after it
        // must still end on the empty state.
        host.click("select_all_check");
        ((ShopCart) shop.getSupportFragmentManager().findFragmentById(R.id.shop_container)).onRefresh();
        assertTrue(host.until(() -> host.find("error_message_view") != null));
    }

    @Test
    public void recycledRowReportsItsOwnLine() throws Exception {
        List<String> calls = new ArrayList<>();
        CartAdapter adapter = new CartAdapter(new ArrayList<>(Arrays.asList(line(1, "Small"), line(2, "Large"))),
                new CartAdapter.CartOnClickListener() {
                    public void quantityOnClick(boolean isPlus, int position, Storefront.CheckoutLineItem line) {
                    }

                    public void checkBoxOnClick(boolean isChecked, int position, Storefront.CheckoutLineItem line) {
                        // Records the checked state, position and line id that the adapter passes
                        // on each check change.
                        calls.add(isChecked + " " + position + " " + line.getId());
                    }
                });
        CartAdapter.CartListViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        holder.productCheck.setChecked(true);
        // Rebinding the checked holder to row 1 unchecks it. The callback must then name row 1 and
        // L2, the line the holder is bound to now, not L1.
        adapter.bindViewHolder(holder, 1);
        assertEquals(Arrays.asList("true 0 L1", "false 1 L2"), calls);
    }

    @Test
    public void refreshFillsTheListOnTheMainThread() throws InterruptedException {
        visitor();
        cart(101, 2, 201, 1);
        ShopMain shop = shopTab("Cart");
        assertTrue(host.until(() -> rows("cart_recycler_view") == 2));
        RecyclerView.Adapter<?> adapter = ((RecyclerView) host.find("cart_recycler_view")).getAdapter();
        ((ShopCart) shop.getSupportFragmentManager().findFragmentById(R.id.shop_container)).onRefresh();
        // The storefront answers while the main thread waits; the lines it shows must not change under it.
        for (int i = 0; i < 50 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
        }
        // The test thread sleeps for up to 50 × 20 ms without running the main looper. The list
        // that onRefresh emptied must still be empty then. Only host.until below, which runs the
        // looper, brings the two rows back.
        assertEquals(0, adapter.getItemCount());
        assertTrue(host.until(() -> rows("cart_recycler_view") == 2));
    }
}

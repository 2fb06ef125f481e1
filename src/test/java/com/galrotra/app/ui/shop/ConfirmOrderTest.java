/*
 * Checks the order summary reached from the cart and from a product's Buy Now against a storefront
 * test server, which graph queries with GraphQL. summary waits for the total and then proves that
 * the storefront token kept in prefs belongs to the user's customer. Checkout lines are compared
 * as product-by-quantity strings returned by lines.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrotra.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

public class ConfirmOrderTest extends ShopTest {

    /** Waits for the summary and checks that the storefront token stored is the user's. */
    private String summary(String total) {
        confirmOrderShows(total);
        // A customer query made with the stored token must return the user's own e-mail.
        assertEquals(user.getEmail(), graph("{customer(customerAccessToken:\"" + prefs.getUserToken() + "\"){email}}")
                .getAsJsonObject("customer").get("email").getAsString());
        return prefs.getUserToken();
    }

    @Test
    public void buySelectedLinesThenBuyNowFromDetail() {
        visitor();
        String cartId = cart(101, 2, 201, 1);
        shopTab("Cart");
        assertTrue(host.until(() -> host.findText("Coconut Shell Bowl") != null));
        // Ticking only the second cart row limits the purchase to that line. The checkout then
        // holds 201x1 while the cart keeps both lines.
        host.click(((RecyclerView) host.find("cart_recycler_view")).getChildAt(1).findViewById(R.id.product_check));
        host.click("button_purchase");
        String token = summary("$ 12.5");
        assertNotNull(host.findText("Grand Total"));
        assertNotNull(host.findText("Order Summery (1 item)"));
        ((RecyclerView) host.find("order_confirm_recycler_view")).getAdapter().notifyDataSetChanged();
        host.idle(100);
        assertEquals(2, ((ViewGroup) host.find("main_footer")).getChildCount());
        assertEquals("201x1", lines(servers.storefront().lastCheckoutId()));
        assertEquals("101x2 201x1", lines(cartId));

        detail(1);
        // One tap on add raises the detail quantity, giving the 101x2 and $ 50.0 checked below.
        host.click("quantity_add_button");
        host.click("buy_now_button");
        // Buying from detail ends with a different stored token from the cart purchase.
        assertNotEquals(token, summary("$ 50.0"));
        assertNotNull(host.findText("Dhoni Boat Model"));
        assertEquals("101x2", lines(servers.storefront().lastCheckoutId()));
    }

    @Test
    public void customerWithAnotherPasswordIsTold() {
        visitor();
        graph("mutation{customerCreate(input:{email:\"" + user.getEmail() + "\",password:\"other\"}){customer{id}}}");
        detail(2);
        host.click("buy_now_button");
        assertTrue(host.until(() -> host.findText("Email has already been taken") != null));
        // When the e-mail already belongs to a customer with another password, the message is
        // shown and prefs returns an empty token.
        assertEquals("", prefs.getUserToken());
    }

    @Test
    public void lineOfAProductWithoutImagesIsShown() throws Exception {
        // The adapter is bound directly, without a screen, to one line of product 2, which has no
        // images. Its title P2 must still be shown.
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Collections.singletonList(line(2, "Default Title"))));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("P2", ((TextView) holder.itemView.findViewById(R.id.product_title)).getText().toString());
    }
}

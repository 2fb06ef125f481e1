/*
 * Tests My Orders, opened from the More tab, for a customer whose storefront access token customer
 * puts into prefs. Orders are made by marking checkouts paid on the storefront. myOrders waits for
 * at least one laid-out row and then checks the adapter's item count. The cases are confirming
 * receipt, the subtotal of a product without images, recycled rows keeping an earlier row's
 * variant or image, and the empty state with an unpaid order that is refused.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.R;

import org.junit.Test;

import java.util.List;

public class MyOrdersTest extends ShopTest {

    /** Opens My Orders from the More tab and waits for the given number of orders. */
    private RecyclerView myOrders(int count) {
        host.click("layout_my_orders");
        // The wait is for laid-out rows, not just the screen, because the adapter count is checked
        // right after.
        assertTrue(host.until(() -> host.top() instanceof MyOrders && host.find("my_order_recycler_view") != null
                && ((RecyclerView) host.find("my_order_recycler_view")).getChildCount() > 0));
        RecyclerView list = (RecyclerView) host.find("my_order_recycler_view");
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private View firstConfirmButton(RecyclerView list) {
        // Index 0 of the laid-out children is the first visible row, which after scrolling need
        // not be adapter position 0.
        return list.getChildAt(0).findViewById(R.id.confirm_button);
    }

    /** A new Visitor who is also a storefront customer, with the token the app keeps for the orders. */
    private void customer() {
        visitor();
        // The customer is created with password pw, and the same credentials are then exchanged
        // for the access token stored in prefs.
        graph("mutation{customerCreate(input:{email:\"" + user.getEmail() + "\",password:\"pw\"}){customer{id}}}");
        prefs.putUserToken(graph("mutation{customerAccessTokenCreate(input:{email:\"" + user.getEmail()
                + "\",password:\"pw\"}){customerAccessToken{accessToken}}}")
                .getAsJsonObject("customerAccessTokenCreate").getAsJsonObject("customerAccessToken")
                .get("accessToken").getAsString());
    }

    @Test
    public void orderHistoryPagesAndConfirmReceived() {
        customer();
        // markPaid returns the order number the list shows. Ten more orders bring the total to the
        // 11 that myOrders expects.
        int first = servers.storefront().markPaid(checkout(201, 2));
        for (int i = 0; i < 10; i++) {
            servers.storefront().markPaid(checkout(801, 1));
        }
        shopTab("More");
        RecyclerView list = myOrders(11);
        assertNotNull(host.findText(String.valueOf(first)));
        assertNotNull(host.findText("25.00"));
        host.click(firstConfirmButton(list));
        host.click("button_positive");
        assertTrue(host.until(() -> firstConfirmButton(list).getVisibility() == View.GONE));
        // The backend records exactly that order number as received for this user.
        assertEquals(List.of(String.valueOf(first)), servers.backend().receivedOrders(Integer.parseInt(user.getId())));
        host.back();
        // After leaving and reopening the list, the first row's confirm button is still hidden.
        assertEquals(View.GONE, firstConfirmButton(myOrders(11)).getVisibility());
    }

    @Test
    public void productWithoutImagesShowsExactSubtotal() {
        customer();
        servers.storefront().markPaid(checkout(2701, 3));
        shopTab("More");
        myOrders(1);
        // Three units must show a subtotal of exactly 3.30.
        assertEquals("3.30", text("product_sub_total"));
    }

    /** Rows of the bowl (its image is sand.png) show no variant name; other rows don't show its image. */
    private void rowsShowTheirOwnLine(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView thumb = row.findViewById(R.id.product_thumbnail);
            if (((TextView) row.findViewById(R.id.product_title)).getText().toString().equals("Coconut Shell Bowl")) {
                assertEquals("", ((TextView) row.findViewById(R.id.product_variants)).getText().toString());
            } else {
                // 0xffdeb86e is the colour the first row's thumbnail is awaited to show in the
                // scroll test.
                assertNotEquals(0xffdeb86e, thumb.getDrawable() == null ? 0 : color(thumb.getDrawable()));
            }
        }
    }

    @Test
    public void scrolledRowsDropTheOldVariantNameAndImage() {
        customer();
        for (int i = 0; i < 8; i++) {
            // Four orders of one product and four of another ensure that recycled rows land on a
            // different product.
            servers.storefront().markPaid(checkout(i < 4 ? 201 : 101, 1));
        }
        shopTab("More");
        RecyclerView list = myOrders(8);
        ImageView first = list.getChildAt(0).findViewById(R.id.product_thumbnail);
        assertTrue(host.until(() -> color(first.getDrawable()) == 0xffdeb86e));
        // The list is dragged twice one way and once back, and the visible rows are checked after
        // each drag settles.
        for (float drag : new float[]{-0.8f, -0.8f, 0.6f}) {
            host.drag("my_order_recycler_view", drag);
            host.settle(300);
            rowsShowTheirOwnLine(list);
        }
    }

    @Test
    public void noStorefrontTokenShowsEmptyStateAndUnpaidOrderIsRefused() {
        visitor();
        shopTab("More");
        host.click("layout_my_orders");
        assertTrue(host.until(() -> host.top() instanceof MyOrders && host.find("error_message_view") != null));
        MyOrders screen = (MyOrders) host.top();
        ((OrderView) screen.getSupportFragmentManager().findFragmentById(R.id.my_orders_container))
                .confirmOrderReceived(gid("Order", 999999), "999999");
        host.click("button_positive");
        // The refusal shows error_order, and the backend records no received order.
        assertTrue(host.until(() -> host.findText(screen.getString(R.string.error_order)) != null));
        assertTrue(servers.backend().receivedOrders(Integer.parseInt(user.getId())).isEmpty());
    }
}

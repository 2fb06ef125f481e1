package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrotra.app.R;

import org.junit.Test;

import java.util.List;

public class MyOrdersTest extends ShopTest {

    /** Opens My Orders from the More tab and waits for the given number of orders. */
    private RecyclerView myOrders(int count) {
        host.click("layout_my_orders");
        assertTrue(host.until(() -> host.top() instanceof MyOrders && host.find("my_order_recycler_view") != null
                && ((RecyclerView) host.find("my_order_recycler_view")).getChildCount() > 0));
        RecyclerView list = (RecyclerView) host.find("my_order_recycler_view");
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private View firstConfirmButton(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.confirm_button);
    }

    @Test
    public void orderHistoryPagesAndConfirmReceived() {
        visitor();
        graph("mutation{customerCreate(input:{email:\"" + user.getEmail() + "\",password:\"pw\"}){customer{id}}}");
        prefs.putUserToken(graph("mutation{customerAccessTokenCreate(input:{email:\"" + user.getEmail()
                + "\",password:\"pw\"}){customerAccessToken{accessToken}}}")
                .getAsJsonObject("customerAccessTokenCreate").getAsJsonObject("customerAccessToken")
                .get("accessToken").getAsString());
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
        assertEquals(List.of(String.valueOf(first)), servers.backend().receivedOrders(Integer.parseInt(user.getId())));
        host.back();
        assertEquals(View.GONE, firstConfirmButton(myOrders(11)).getVisibility());
    }

    @Test
    public void noStorefrontTokenShowsEmptyStateAndUnpaidOrderIsRefused() {
        visitor();
        shopTab("More");
        host.click("layout_my_orders");
        assertTrue(host.until(() -> host.top() instanceof MyOrders && host.find("error_message_view") != null));
        MyOrders screen = (MyOrders) host.top();
        ((OrderView) screen.getSupportFragmentManager().findFragmentById(R.id.my_orders_container))
                .confirmOderReceived(gid("Order", 999999), "999999");
        host.click("button_positive");
        assertTrue(host.until(() -> host.findText(screen.getString(R.string.error_order)) != null));
        assertTrue(servers.backend().receivedOrders(Integer.parseInt(user.getId())).isEmpty());
    }
}

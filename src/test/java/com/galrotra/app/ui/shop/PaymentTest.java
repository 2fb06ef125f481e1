/*
 * Follows Buy Now through the summary to Place Order. It then checks that the Payment web view
 * loaded the checkout's webUrl from the storefront and that the checkout received the user's
 * shipping address.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import java.net.URL;
import java.util.Map;

public class PaymentTest extends ShopTest {

    @Test
    public void placeOrderSetsTheAddressAndOpensTheCheckoutPage() throws Exception {
        visitor();
        detail(2);
        host.click("buy_now_button");
        confirmOrderShows("$ 12.5");
        String id = servers.storefront().lastCheckoutId();
        host.click("button_order");
        assertTrue(host.until(() -> host.top() instanceof Payment));
        // Robolectric's shadow WebView reports the last URL it was asked to load.
        String url = shadowOf((WebView) host.find("payment_web_view")).getLastLoadedUrl();
        assertEquals(graph("{node(id:\"" + id + "\"){...on Checkout{webUrl}}}").getAsJsonObject("node").get("webUrl")
                .getAsString(), url);
        // The address is read back from the storefront by checkout id, so it proves that Place
        // Order sent it.
        Map<String, Object> address = servers.storefront().shippingAddress(id);
        assertEquals("Test City", address.get("city"));
        assertEquals("Test", address.get("firstName"));
        // Fetching the URL directly shows the checkout page still marked unpaid.
        assertTrue(new String(new URL(url).openStream().readAllBytes()).contains("Status: unpaid"));
    }
}

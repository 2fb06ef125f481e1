/*
 * Checks the ways into and out of the shop's main activity from the shell. The drawer item and the
 * home screen's Shop Now button lead in. The back key, the toolbar's ImageButton and the More
 * tab's back row each return to ShellActivity.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.galrotra.app.ui.ShellActivity;

import org.junit.Test;

import host.Host;

public class ShopMainTest extends ShopTest {

    private void awaitShop() {
        // The shop counts as open only once ShopMain is on top and its home list holds 12 rows.
        assertTrue(host.until(() -> host.top() instanceof ShopMain && rows("shopping_recycler_view") == 12));
    }

    @Test
    public void enterFromDrawerAndShopNowWithFiveTabs() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.nav("nav_souvenir");
        awaitShop();
        assertNotNull(host.findText("Souvenir Shop"));
        for (String tab : new String[]{"Home", "Search", "Favourites", "Cart", "More"}) {
            assertNotNull(tab, host.findText(tab));
        }
        // Back returns to the shell, whose drawer then opens the home screen with the Shop Now
        // button.
        host.back();
        host.nav("nav_home");
        host.click("button_shop_now");
        awaitShop();
    }

    @Test
    public void leaveByBackUpAndMore() {
        signIn(null);
        open(ShellActivity.class);
        host.nav("nav_souvenir");
        awaitShop();
        host.back();
        assertTrue(host.top() instanceof ShellActivity);
        host.click("button_enter_shop");
        awaitShop();
        // The toolbar's first ImageButton is found by type, since it is not looked up by an id
        // name.
        host.click(Host.first(host.find("shop_toolbar"), ImageButton.class));
        assertTrue(host.top() instanceof ShellActivity);
        host.click("button_enter_shop");
        awaitShop();
        host.clickText("More");
        host.click("layout_back");
        assertTrue(host.top() instanceof ShellActivity);
        assertNotNull(host.find("button_enter_shop"));
    }
}

/*
 * Tests the Favourites tab, whose rows come from entries that addFavourite writes straight to the
 * backend. Deleting through a row's overflow menu and its confirmation removes the entry from both
 * the backend and the list. An empty list shows the empty state.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.model.User;

import org.junit.Test;

public class ShopFavouriteTest extends ShopTest {

    private void openFavourites() {
        open(ShopMain.class);
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 12));
        // The 12 home rows are awaited first, so the shop has loaded before its tab is tapped.
        host.clickText("Favourites");
    }

    @Test
    public void listAndDeleteAFavourite() throws Exception {
        User user = visitor();
        addFavourite(user, 901, "Seashell Necklace", "9.00");
        addFavourite(user, 201, "Coconut Shell Bowl", "12.50");
        openFavourites();
        assertTrue(host.until(() -> rows("favourite_recycler_view") == 2));
        assertNotNull(host.findText("$ 9.00"));
        host.click("favourite_overflow");
        host.clickText("Delete");
        host.click("button_positive");
        // Deleting the first row removes 901, the first favourite added, and leaves only 201.
        assertTrue(host.until(() -> favourites(user).equals(java.util.List.of(gid("ProductVariant", 201)))));
        assertTrue(host.until(() -> rows("favourite_recycler_view") == 1 && host.findText("Seashell Necklace") == null));
        host.click("favourite_overflow");
        host.clickText("Delete");
        host.click("button_positive");
        // Deleting the last favourite ends on the empty-state message.
        assertTrue(host.until(() -> favourites(user).isEmpty() && host.find("error_message_view") != null));
    }

    @Test
    public void noFavouritesShowsEmptyState() throws Exception {
        visitor();
        openFavourites();
        assertTrue(host.until(() -> host.find("no_results_image") != null && host.find("error_message_view") != null));
    }
}

/*
 * Tests the shop's search tab. A query submitted through the toolbar's search box replaces the 12
 * home rows with hits, and a short query is ignored. A query with no hits shows the empty state.
 * Likes from the results reach the backend, and a pull to refresh keeps the results on screen.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.model.User;

import org.junit.Test;

import java.util.Collections;

public class ShopSearchTest extends ShopTest {

    private void openSearch() {
        open(ShopMain.class);
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 12));
        host.clickText("Search");
        // Before any query, the search tab shows the same 12 home rows under its own title.
        assertTrue(host.until(() -> host.findText("Search Products") != null && rows("shopping_recycler_view") == 12));
    }

    @Test
    public void searchShowsHitsOfAllPagesAndAsksGuestToLogIn() {
        signIn(null);
        openSearch();
        host.search("the");
        // "the" matches 14 products.
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 14));
        assertNotNull(host.findText("Dhoni Boat Model"));
        host.click("overflow");
        assertNotNull(host.findText("Please log in to use this feature."));
        host.click("button_negative");
        host.clickText("Home");
        // The Home tab restores the home title and its 12 rows.
        assertTrue(host.until(() -> host.findText("Souvenir Shop") != null && rows("shopping_recycler_view") == 12));
    }

    @Test
    public void shortQueryIgnoredAndNoHitsShown() {
        signIn(null);
        openSearch();
        host.search("sh");
        // 300 ms of real time lets any answer arrive. "All Souvenirs" still being shown means the
        // two-letter query did not replace the home list.
        host.settle(300);
        assertNotNull(host.findText("All Souvenirs"));
        host.search("zzzz");
        // A query with no hits shows both the no-results image and the message.
        assertTrue(host.until(() -> host.find("no_results_image") != null && host.find("error_message_view") != null));
        host.search("reef");
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 5));
        // A later query with hits removes the no-results image again.
        assertEquals(null, host.find("no_results_image"));
    }

    @Test
    public void likeAndUnlikeInResultsAreStored() throws Exception {
        User user = visitor();
        openSearch();
        host.search("necklace");
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 1));
        host.click("overflow");
        assertTrue(host.until(() -> favourites(user).equals(Collections.singletonList(gid("ProductVariant", 901)))));
        host.click("overflow");
        assertTrue(host.until(() -> favourites(user).isEmpty() && host.findText("Removed From Favourite") != null));
    }

    @Test
    public void productWithoutImagesIsLikedAndRefreshKeepsResults() throws Exception {
        User user = visitor();
        openSearch();
        host.search("album");
        assertTrue(host.until(() -> rows("shopping_recycler_view") == 1));
        host.click("overflow");
        assertTrue(host.until(() -> favourites(user).equals(Collections.singletonList(gid("ProductVariant", 2801)))));
        // Pulls down by half the container's height to start a refresh, then allows 1.5 s of real
        // time for its answer.
        host.drag("shopping_container", 0.5f);
        host.settle(1500);
        assertEquals(1, rows("shopping_recycler_view"));
        assertNotNull(host.findText("Island Songs Album"));
        // After the refresh the one hit is still shown, not the home list or the empty state.
        assertEquals(null, host.find("no_results_image"));
    }
}

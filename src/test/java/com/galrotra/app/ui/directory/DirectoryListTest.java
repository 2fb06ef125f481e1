/*
 * Tests the directory list: paging, the three-character search and whether it survives
 * pull-to-refresh, the empty state, and that only the latest request's rows are shown. openResorts
 * waits for the first page, 10 of the 14 resorts, before each test goes on.
 */
package com.galrotra.app.ui.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;
import com.galrotra.app.ui.rating.RatingList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DirectoryListTest extends AppTest {

    private void openResorts() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.nav("nav_resorts");
        assertTrue(host.until(() -> host.findText("Showing 14 Results") != null && rows() == 10));
    }

    private int rows() {
        RecyclerView list = (RecyclerView) host.find(R.id.directory_recycler_view);
        // Returns 0 while the list or its adapter does not exist yet, so polling can start before
        // the list is built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void eachTypeIsListedWithItsTitleCountAndNextPages() {
        openResorts();
        assertNotNull(host.findText("Resorts"));
        assertTrue(host.until(() -> {
            // Each pass drags the list upward by 80% of its height to load the next page, until
            // all 14 rows are present.
            host.drag("directory_recycler_view", -0.8f);
            return rows() == 14;
        }));
        host.nav("nav_guest");
        assertTrue(host.until(() -> host.findText("Showing 3 Results") != null && host.findText("Coral Garden Inn") != null));
        assertNotNull(host.findText("Guest Houses"));
        host.nav("nav_live_boards");
        assertTrue(host.until(() -> host.findText("Showing 3 Results") != null && host.findText("Speed 8 knots") != null));
        assertNotNull(host.findText("Live Aboards"));
    }

    @Test
    public void searchNeedsThreeCharactersIsKeptOnRefreshAndClears() {
        openResorts();
        // Two characters do not start a search, so after 300 ms the list still holds the
        // unfiltered first page.
        host.search("la");
        host.settle(300);
        assertEquals(10, rows());
        host.search("lagoon");
        assertTrue(host.until(() -> host.findText("Showing 2 Results") != null && rows() == 2));
        SwipeRefreshLayout container = (SwipeRefreshLayout) host.find(R.id.directory_container);
        assertTrue(host.until(() -> {
            // Dragging down by half the container starts a refresh. The two matching rows must
            // remain afterwards, so the refresh keeps the query.
            host.drag("directory_container", 0.5f);
            return container.isRefreshing();
        }));
        assertTrue(host.until(() -> !container.isRefreshing() && rows() == 2));
        assertNotNull(host.findText("Lagoon Pearl Resort"));
        host.search("");
        assertTrue(host.until(() -> host.findText("Showing 14 Results") != null && rows() == 10));
    }

    @Test
    public void noMatchShowsTheEmptyState() {
        openResorts();
        host.search("zzz");
        assertTrue(host.until(() -> host.find(R.id.error_message_view) != null));
        assertNotNull(host.find(R.id.no_results_image));
        assertEquals(0, rows());
    }

    @Test
    public void theListsWhiteStarsStayInTheList() {
        openResorts();
        // A rating list is opened on top of the directory list. Its first star's centre, a square
        // as wide as the bar is high, must keep the rating list's own colour.
        host.open(new Intent(RuntimeEnvironment.getApplication(), RatingList.class).putExtra("resort_id", 1));
        assertTrue(host.until(() -> host.findText("Ben Carter") != null));
        View stars = host.find(R.id.rating_bar);
        Bitmap drawn = Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888);
        stars.draw(new Canvas(drawn));
        assertEquals(0xff7cb342, drawn.getPixel(stars.getHeight() / 2, stars.getHeight() / 2));
    }

    @Test
    public void aNewViewAndASearchDuringALoadShowOnlyTheLatestRows() {
        openResorts();
        FragmentManager fragments = ((ShellActivity) host.top()).getSupportFragmentManager();
        DirectoryList list = (DirectoryList) fragments.findFragmentById(R.id.frame_container);
        // Detaching and then attaching rebuilds the view of the same fragment instance.
        fragments.beginTransaction().detach(list).attach(list).commitNow();
        assertTrue(host.until(() -> rows() == 10));
        // Both requests start while the backend's lock is held, so they overlap. The refresh must
        // not replace the search's two rows, even after 500 ms more.
        synchronized (servers.backend()) {
            list.onRefresh();
            host.search("lagoon");
        }
        assertTrue(host.until(() -> host.findText("Showing 2 Results") != null));
        host.settle(500);
        assertEquals(2, rows());
    }
}

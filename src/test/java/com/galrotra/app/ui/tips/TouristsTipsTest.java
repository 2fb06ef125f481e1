/*
 * Tests the Tourist Tips screen reached from the shell's drawer. The tip list loads more rows as
 * it is scrolled and reloads on a pull. A tip opens a detail view that its close button removes,
 * and a recreated fragment view shows the tips again.
 */
package com.galrotra.app.ui.tips;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;

import org.junit.Test;

public class TouristsTipsTest extends AppTest {

    private void openTips() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.nav("nav_tips");
        assertTrue(host.until(() -> host.findText("Currency") != null));
        assertNotNull(host.findText("Tourist Tips"));
    }

    private int rows() {
        // Assumes the list is shown with an adapter; if either is missing, this throws rather than
        // returning a count.
        return ((RecyclerView) host.find(R.id.tips_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void tipsArePagedAndRefreshed() {
        openTips();
        assertTrue(host.until(() -> {
            // Each round of the wait drags the list up by 0.8 of its height to scroll on. It stops
            // once 23 rows are held and "Night snorkelling" is shown.
            host.drag("tips_recycler_view", -0.8f);
            return rows() == 23 && host.findText("Night snorkelling") != null;
        }));
        SwipeRefreshLayout container = (SwipeRefreshLayout) host.find(R.id.tips_container);
        assertTrue(host.until(() -> {
            // The pull is repeated inside the wait until the refresh spinner is running.
            host.drag("tips_container", 0.8f);
            return container.isRefreshing();
        }));
        // The refresh must finish and leave "Currency" on screen.
        assertTrue(host.until(() -> !container.isRefreshing() && host.findText("Currency") != null));
    }

    @Test
    public void tipOpensItsDetail() {
        openTips();
        host.clickText("Currency");
        assertTrue(host.until(() -> host.find(R.id.details_text) != null));
        assertTrue(((TextView) host.find(R.id.details_text)).getText().toString().startsWith("Currency: what a visitor"));
        host.click("button_close");
        // click has already idled 100 ms, so the detail view must be gone by now.
        assertNull(host.find(R.id.details_text));
    }

    @Test
    public void aNewViewShowsTheTipsAgain() {
        openTips();
        FragmentManager fragments = ((ShellActivity) host.top()).getSupportFragmentManager();
        TouristsTips tips = (TouristsTips) fragments.findFragmentById(R.id.frame_container);
        // Detaching and then attaching destroys the fragment's view and builds a new one;
        // commitNow applies both steps before returning.
        fragments.beginTransaction().detach(tips).attach(tips).commitNow();
        assertTrue(host.until(() -> host.findText("Currency") != null));
    }
}

/*
 * Tests the home screen inside the shell: banners, featured places, the app-bar advert, search,
 * the about and shop links, the splash refresh, and answers that arrive after Home has been left.
 * Most tests call openHome, which signs in and waits for a featured place's name. Tests that
 * change the backend's banners, featured flags or splash restore them in a finally block, so later
 * tests still see the seeded data.
 */
package com.galrotra.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;
import com.galrotra.app.ui.directory.DirectoryDetail;
import com.galrotra.app.ui.shop.ShopMain;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    private void openHome() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.until(() -> host.findText("Coral Reef Resort") != null);
    }


    @Test
    public void bannerCarouselShowsEveryBanner() {
        openHome();
        RollPagerView pager = (RollPagerView) host.find(R.id.view_pager);
        assertTrue(host.until(() -> pager.getViewPager().getAdapter() != null));
        // getRealCount is compared rather than getCount, because the looping adapter's count is
        // not the number of banners.
        assertEquals(servers.backend().banners().size(), ((LoopPagerAdapter) pager.getViewPager().getAdapter()).getRealCount());
        assertTrue(host.until(() -> ((ImageView) pager.getViewPager().getChildAt(0)).getDrawable() != null
                && color(((ImageView) pager.getViewPager().getChildAt(0)).getDrawable()) == 0xff2a7ab0));
    }

    @Test
    public void noBannersOrFeaturedPlacesShowThePlaceholders() {
        List<JsonObject> saved = new ArrayList<>(servers.backend().banners()), featured = new ArrayList<>();
        servers.backend().banners().clear();
        // Each featured place is remembered in featured and then unflagged, so the finally block
        // can flag exactly those places again.
        servers.backend().directories().stream().filter(d -> d.get("featured").getAsBoolean()).forEach(featured::add);
        featured.forEach(d -> d.addProperty("featured", false));
        try {
            signIn("asha@example.com");
            open(ShellActivity.class);
            assertTrue(host.until(() -> host.find(R.id.no_data_banner) != null && host.find(R.id.no_resort_banner) != null));
            // With no banners the carousel is left out entirely, and placeholders fill the banner
            // and featured areas.
            assertTrue(host.find(R.id.view_pager) == null);
        } finally {
            servers.backend().banners().addAll(saved);
            featured.forEach(d -> d.addProperty("featured", true));
        }
    }

    @Test
    public void featuredPlaceOpensItsDetail() {
        openHome();
        host.click("resort_thumbnail");
        assertTrue(host.until(() -> host.top() instanceof DirectoryDetail && host.findText("4.5") != null));
        assertNotNull(host.findText("Coral Reef Resort"));
    }

    @Test
    public void advertisementIsShownInTheAppBar() {
        openHome();
        ImageView banner = (ImageView) host.top().findViewById(R.id.banner);
        // The whole window is drawn, not only the banner, so the check covers what the app bar's
        // centre actually shows. Redrawing inside until() waits for the advert to load and be laid
        // out.
        View bar = host.find(R.id.main_app_bar_layout), screen = host.top().getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue("the advert's green shows through the bar", host.until(() -> {
            screen.draw(new Canvas(shown));
            int pixel = shown.getPixel(bar.getWidth() / 2, bar.getHeight() / 2);
            return banner.isShown() && Color.green(pixel) - Color.red(pixel) > 30;
        }));
        assertEquals(0xff5cb85c, color(banner.getDrawable()));
    }

    @Test
    public void searchOpensTheDirectoryListWithTheQuery() {
        openHome();
        // Searching from Home opens the directory list with the query already applied.
        host.search("reef");
        assertTrue(host.until(() -> host.findText("Showing 2 Results") != null));
        assertNotNull(host.findText("Accommodation"));
        assertNotNull(host.findText("Reef Garden Resort"));
    }

    @Test
    public void aboutUsOpensItsPage() {
        openHome();
        host.click("about_layout");
        assertTrue(host.until(() -> host.findText("About us") != null));
        assertNotNull(host.findText("About Us"));
        assertTrue(((TextView) host.find(R.id.content_description)).getText().toString().startsWith("We are a small team"));
    }

    @Test
    public void shopNowOpensTheShop() {
        openHome();
        host.click("button_shop_now");
        assertTrue(host.top() instanceof ShopMain);
    }

    @Test
    public void newerSplashIsFetchedAndShownAtTheNextStart() {
        // Deleting the saved splash first means the file found later can only come from this
        // fetch.
        String splash = splashPath();
        new File(splash).delete();
        host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The backend switches to a second splash version. Home must fetch it and save it over the
        // path, and the next launch must show it.
        servers.backend().setSplash("splash-v2", "/images/splash-2.png");
        try {
            openHome();
            assertTrue(host.until(() -> new File(splash).exists() && BitmapFactory.decodeFile(splash).getPixel(4, 4) == 0xff7a1e48));
            host.start();
            assertEquals(0xff7a1e48, color(host.find(R.id.mainLayout).getBackground()));
        } finally {
            servers.backend().setSplash("splash-v1", "/images/splash-1.png");
        }
    }

    @Test
    public void answersArrivingAfterLeavingHomeLeaveTheNextScreenAlone() {
        signIn("asha@example.com");
        // Holding the backend's lock while the shell opens and moves to tips delays Home's answers
        // until Home has been replaced.
        synchronized (servers.backend()) {
            open(ShellActivity.class);
            host.nav("nav_tips");
        }
        assertTrue(host.until(() -> host.findText("Currency") != null));
        host.settle(500);
        // After 500 ms more, none of Home's late answers may put its banner layout into the tips
        // screen.
        assertNull(host.find(R.id.banner_layout));
    }
}

/*
 * Exercises the place detail screen: banners, summary, rating, description dialog, tabs and map,
 * plus the buttons that open the gallery, the map screen, the reviews or other apps. Every test
 * goes through openPlace, which signs in, starts DirectoryDetail with the extras the lists pass
 * and waits for the details. Intents meant for other apps are read back from the host's record,
 * newest last.
 */
package com.galrotra.app.ui.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.rating.RatingList;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Host;

public class DirectoryDetailTest extends AppTest {

    /** Opens a place as the lists do, and waits for its details. */
    private void openPlace(int id, String name) {
        signIn("asha@example.com");
        host.open(new Intent(RuntimeEnvironment.getApplication(), DirectoryDetail.class)
                .putExtra("directory_name", name).putExtra("directory_id", id));
        assertTrue(host.until(() -> host.findText("Accommodation") != null));
    }


    private Intent lastIntent() {
        return host.externalIntents().get(host.externalIntents().size() - 1);
    }

    @Test
    public void showsBannersSummaryRatingReviewsTabsAndMap() {
        openPlace(2, "Sunset Lagoon Resort");
        assertNotNull(host.findText("Sunset Lagoon Resort"));
        assertNotNull(host.findText("3.0"));
        // The count is shown as a number followed by Reviews, with no singular form even for one
        // review.
        assertNotNull(host.findText("1 Reviews"));
        // The summary is cut short and ends with Read more..., which
        // readMoreShowsTheFullDescription taps.
        assertNotNull(host.findText("A resort in Baa Atoll. Read more..."));
        // The looping banner adapter reports many more pages than there are images. An integer
        // division by 1000 giving 3 needs a count from 3000 to 3999, which the test reads as three
        // banner images.
        assertEquals(3, ((RollPagerView) host.find(R.id.directory_images_view_pager)).getViewPager().getAdapter().getCount() / 1000);
        assertNotNull(host.findText("Beach villas"));
        TabLayout tabs = (TabLayout) host.find(R.id.directory_tab_layout);
        // A touch at 60% of the tab strip's width must select index 2. The touch at 90% picks a
        // later tab that lists the special services.
        host.touch("directory_tab_layout", 0.6f);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(host.until(() -> host.findText("Leisure") != null && host.findText("Snorkelling") != null));
        host.touch("directory_tab_layout", 0.9f);
        assertTrue(host.until(() -> host.findText("Special Services") != null && host.findText("Airport transfer") != null));
        ImageView map = (ImageView) host.find(R.id.directory_map_view);
        // The map image loads later, so the wait polls until a drawable is set and its centre
        // pixel has the expected colour.
        assertTrue(host.until(() -> map.getDrawable() != null && color(map.getDrawable()) == 0xff9cc69b));
    }

    @Test
    public void readMoreShowsTheFullDescription() {
        openPlace(2, "Sunset Lagoon Resort");
        host.click("directory_details_text");
        assertNotNull(host.findText("Description"));
        TextView details = (TextView) host.find(R.id.details_text);
        assertTrue(details.getText().toString().contains("Transfers by speedboat or seaplane on request."));
        host.click("button_close");
        assertNull(host.find(R.id.details_text));
    }

    @Test
    public void bannerTapOpensTheGalleryAtThatImage() {
        openPlace(2, "Sunset Lagoon Resort");
        // The carousel loops over three images, so the current page modulo 3 is the image on
        // screen. The gallery must open at that same index.
        int shown = ((RollPagerView) host.find(R.id.directory_images_view_pager)).getViewPager().getCurrentItem() % 3;
        host.touch("directory_images_view_pager", 0.5f);
        assertTrue(host.top() instanceof DirectoryPreview);
        assertEquals(shown, Host.first(host.find(R.id.scroll_gallery_view), ViewPager.class).getCurrentItem());
        host.click("button_close");
        assertTrue(host.top() instanceof DirectoryDetail);
    }

    @Test
    public void mapOpensTheMapScreen() {
        openPlace(2, "Sunset Lagoon Resort");
        host.click("directory_map_view");
        assertTrue(host.top() instanceof MapsActivity);
        assertEquals("Sunset Lagoon Resort", host.top().getTitle().toString());
        ImageView map = (ImageView) host.find(R.id.map_image);
        assertTrue(host.until(() -> map.getDrawable() != null && color(map.getDrawable()) == 0xff9cc69b));
    }

    @Test
    public void callDialsTheOnlyNumberOrTheOnePicked() {
        // ACTION_CALL requires the CALL_PHONE permission, so it is granted before any call button
        // is tapped.
        host.grant(Manifest.permission.CALL_PHONE);
        openPlace(1, "Coral Reef Resort");
        // For place 1 the tap calls straight away. For place 2 a number must first be picked from
        // the list that is shown.
        host.click("call_now_button");
        assertEquals(Intent.ACTION_CALL, lastIntent().getAction());
        assertEquals("tel:+960 664 1001", lastIntent().getDataString());
        openPlace(2, "Sunset Lagoon Resort");
        host.click("call_now_button");
        host.clickText("+960 777 3002");
        assertEquals("tel:+960 777 3002", lastIntent().getDataString());
    }

    @Test
    public void bookNowEmailAndWebsiteOpenOtherApps() {
        openPlace(2, "Sunset Lagoon Resort");
        host.click("book_now");
        assertEquals("https://booking.example.com/hotel/sunset-lagoon-resort", lastIntent().getDataString());
        host.click("email_button");
        // The mail intent is wrapped in the last intent's EXTRA_INTENT, as a chooser does, so its
        // action and address are read from the inner intent.
        Intent mail = lastIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("stay@sunset-lagoon-resort.example.com", mail.getData().getSchemeSpecificPart());
        host.click("web_button");
        assertEquals(Intent.ACTION_VIEW, lastIntent().getAction());
        assertEquals("http://sunset-lagoon-resort.example.com", lastIntent().getDataString());
    }

    @Test
    public void reviewsOpenFromTheRating() {
        openPlace(2, "Sunset Lagoon Resort");
        host.click("rating_layout");
        assertTrue(host.top() instanceof RatingList);
    }

    @Test
    public void unknownPlaceSaysSo() {
        signIn("asha@example.com");
        // No directory_name is passed, and 999 is an id with no place, so the screen must show its
        // empty message.
        host.open(new Intent(RuntimeEnvironment.getApplication(), DirectoryDetail.class).putExtra("directory_id", 999));
        assertTrue(host.until(() -> host.findText("No records found.") != null));
    }
}

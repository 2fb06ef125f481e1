/*
 * Drives the shell screen through its drawer, the back button, a guest session, an expired session
 * and recreation, checking either the fragment in frame_container or the activity on top. Each
 * test stores a session before it opens the shell, because the shell's behaviour depends on who is
 * signed in.
 */
package com.galrotra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.ui.about.AboutMaldives;
import com.galrotra.app.ui.about.ThingsToDo;
import com.galrotra.app.ui.contact.ContactUs;
import com.galrotra.app.ui.directory.DirectoryList;
import com.galrotra.app.ui.home.Home;
import com.galrotra.app.ui.login.Login;
import com.galrotra.app.ui.shop.ShopMain;
import com.galrotra.app.ui.tips.TouristsTips;
import com.galrotra.app.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShellActivityTest extends AppTest {

    @Test
    public void everyDrawerItemLoadsItsScreenAndDoubleBackExits() {
        signIn("asha@example.com");
        ShellActivity shell = open(ShellActivity.class);
        // items and screens are parallel arrays, so item i must put screens[i] in frame_container.
        // All three directory entries reuse DirectoryList, and Home comes last.
        String[] items = {"nav_resorts", "nav_guest", "nav_live_boards", "nav_things_to_do", "nav_tips", "nav_about",
                "nav_contact", "nav_home"};
        Class<?>[] screens = {DirectoryList.class, DirectoryList.class, DirectoryList.class, ThingsToDo.class,
                TouristsTips.class, AboutMaldives.class, ContactUs.class, Home.class};
        for (int i = 0; i < items.length; i++) {
            host.nav(items[i]);
            assertEquals(screens[i],
                    shell.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        // The souvenir entry ends on ShopMain rather than on a fragment, because SouvenirShop
        // opens the shop as soon as it is first created.
        host.nav("nav_souvenir");
        assertTrue(host.top() instanceof ShopMain);
        // The first back only leaves ShopMain. The second back, on the shell, shows the exit toast
        // instead of finishing.
        host.back();
        host.back();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2500 ms lets that first press lapse, so the next back only shows the toast again
        // and the shell stays open. The back right after it finishes the shell.
        host.idle(2500);
        host.back();
        assertFalse(shell.isFinishing());
        host.back();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void guestIsAskedToLogIn() {
        signIn(null);
        open(ShellActivity.class);
        host.drawer();
        host.click("header_profile_image");
        assertNotNull(host.findText(RuntimeEnvironment.getApplication().getString(R.string.text_guest_message)));
        host.click("button_positive");
        assertTrue(host.top() instanceof Login);
        assertNull(new PreferenceManager(host.top()).getUser());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        JsonObject user = servers.backend().signIn("ben@example.com");
        // The token the backend issued is replaced before the session is stored, so the shell must
        // end in the session-expired message.
        user.addProperty("token", "expired");
        new PreferenceManager(RuntimeEnvironment.getApplication()).putUser(new Gson().fromJson(user, User.class));
        open(ShellActivity.class);
        assertTrue(host.until(() -> host.findText("Your session has expired. Please log in again.") != null));
        host.clickText("Log In");
        assertTrue(host.top() instanceof Login);
    }

    @Test
    public void recreatingKeepsTheOpenScreen() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.nav("nav_tips");
        // After recreate() and 400 ms, the tips fragment must be back in the frame and must load
        // its content again.
        host.top().recreate();
        host.idle(400);
        assertEquals(TouristsTips.class, ((ShellActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.frame_container).getClass());
        assertTrue(host.until(() -> host.findText("Currency") != null));
    }
}

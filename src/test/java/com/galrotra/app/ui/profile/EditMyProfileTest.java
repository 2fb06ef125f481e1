/*
 * Covers the profile screen opened from the drawer's header image: editing names and country,
 * replacing the photo from the gallery and then the camera, and signing out. openProfile signs in,
 * opens the screen and returns the backend's record for the user, which tests read again after
 * saving. logInAgainShows checks a photo change through a fresh login: it compares the centre
 * pixel of the source picture with the drawer's photo.
 */
package com.galrotra.app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.ui.ShellActivity;
import com.galrotra.app.ui.login.Login;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class EditMyProfileTest extends AppTest {

    /**
     * The returned record is later polled for saved values, so callers rely on it reflecting what
     * the save sends.
     */
    private JsonObject openProfile(String email) {
        signIn(email);
        open(ShellActivity.class);
        host.drawer();
        host.click("header_profile_image");
        return servers.backend().findUser(email);
    }

    @Test
    public void editNamesAndCountry() {
        JsonObject stored = openProfile(newUser().getEmail());
        // Saving with an empty first name must show the first-name error rather than save.
        host.type("first_name_field", "");
        host.menu("action_done");
        assertEquals(host.top().getString(R.string.error_message_firstName),
                ((EditText) host.find("first_name_field")).getError().toString());
        host.type("first_name_field", "Mariyam");
        host.type("last_name_field", "Ali");
        // This opens the country picker; the search text narrows the list before the entry is
        // picked.
        host.click("rlClickConsumer");
        host.type("editText_search", "Sri");
        host.clickText("Sri Lanka (LK)");
        host.menu("action_done");
        // The country is awaited first, and the names are read only after it arrives.
        assertTrue(host.until(() -> "LK".equals(stored.get("country").getAsString())));
        assertEquals("Mariyam Ali", stored.get("firstName").getAsString() + " " + stored.get("lastName").getAsString());
        assertEquals("Mariyam Ali", ((TextView) host.top().findViewById(R.id.header_user_name)).getText().toString());
    }

    /** Logs in again through Login and waits for the drawer's photo to show the picture's colour (as JPEG keeps it). */
    private boolean logInAgainShows(String email, String picture) {
        open(Login.class);
        host.type("email_field", email);
        host.type("password_field", "old-pass");
        host.click("login_button");
        Bitmap image = BitmapFactory.decodeFile(picture);
        // The centre pixel of the decoded picture is the reference colour.
        int expected = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        return host.until(() -> {
            ImageView photo = host.top() instanceof ShellActivity
                    ? (ImageView) host.top().findViewById(R.id.header_profile_image) : null;
            // A missing photo or drawable counts as colour 0, so the wait keeps going until the
            // real image is shown.
            int shown = photo == null || photo.getDrawable() == null ? 0 : color(photo.getDrawable());
            // The channel differences are summed and must stay under 16 to allow for JPEG changes.
            // For example, shown (200,120,60) against expected (203,118,65) gives 3+2+5 = 10,
            // which passes.
            return Math.abs(Color.red(shown) - Color.red(expected)) + Math.abs(Color.green(shown) - Color.green(expected))
                    + Math.abs(Color.blue(shown) - Color.blue(expected)) < 16;
        });
    }

    @Test
    public void changePhotoFromGalleryThenCamera() {
        String email = newUser().getEmail();
        int id = openProfile(email).get("id").getAsInt();
        host.click("profile_change_button");
        host.click("library_button");
        host.answer(new File("stubs/data/images/coral.png"));
        host.menu("action_done");
        // After saving, a local path for the profile image is stored, and a file must exist there.
        assertTrue(host.until(() -> new PreferenceManager(host.top()).getProfileImage() != null));
        assertTrue(new File(new PreferenceManager(host.top()).getProfileImage()).exists());
        assertTrue(logInAgainShows(email, "stubs/data/images/coral.png"));
        // The backend's photo bytes after the gallery change are kept, so the camera change can be
        // detected as different bytes.
        byte[] fromGallery = servers.backend().profilePhoto(id);
        host.drawer();
        host.click("header_profile_image");
        host.click("profile_change_button");
        host.click("camera_button");
        host.answer(new File("stubs/data/images/sunset.png"));
        host.menu("action_done");
        assertTrue(host.until(() -> !Arrays.equals(fromGallery, servers.backend().profilePhoto(id))));
        assertTrue("the second photo is shown", logInAgainShows(email, "stubs/data/images/sunset.png"));
    }

    @Test
    public void signOutAfterConfirming() {
        openProfile("ben@example.com");
        host.click("logout_button");
        // Declining the confirmation keeps the profile open. Only the positive button signs out,
        // clears the stored user and returns to Login.
        host.click("button_negative");
        assertFalse(host.top().isFinishing());
        host.click("logout_button");
        host.click("button_positive");
        assertTrue(host.top() instanceof Login);
        assertNull(new PreferenceManager(host.top()).getUser());
        assertNotNull(host.find("login_button"));
    }
}

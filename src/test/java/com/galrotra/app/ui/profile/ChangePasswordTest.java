/*
 * Changes a new user's password by going from the drawer's profile image to the profile's password
 * field, which opens ChangePassword. Three checks run in order. A mismatched confirmation is
 * refused on screen, then a wrong current password is refused with a message, then the right one
 * stores the new password and returns to ShellActivity.
 */
package com.galrotra.app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;

import org.junit.Test;

public class ChangePasswordTest extends AppTest {

    @Test
    public void changePasswordFromEditProfile() {
        String email = newUser().getEmail();
        open(ShellActivity.class);
        host.drawer();
        host.click("header_profile_image");
        host.click("password_field");
        assertTrue(host.top() instanceof ChangePassword);
        host.type("password_field", "wrong");
        host.type("new_password_field", "new-pass");
        host.type("confirm_password_field", "other");
        host.click("change_password_button");
        assertEquals(host.top().getString(R.string.error_message_password_match),
                ((EditText) host.find("confirm_password_field")).getError().toString());
        host.type("confirm_password_field", "new-pass");
        host.click("change_password_button");
        assertTrue(host.until(() -> host.findText("The current password is wrong") != null));
        // old-pass is the current password this test expects newUser's account to have. The new
        // and confirmation fields keep their earlier matching values.
        host.type("password_field", "old-pass");
        host.click("change_password_button");
        assertTrue(host.until(() -> host.top() instanceof ShellActivity));
        assertEquals("new-pass", servers.backend().findUser(email).get("password").getAsString());
    }
}

/*
 * Drives the Login screen by view names through four paths: e-mail login, field validation, guest
 * entry and social sign-in with each provider. A path that succeeds is checked in two steps. First
 * the test waits for ShellActivity to be on top, then it compares the User held by
 * PreferenceManager with the backend's record for the same e-mail. A path that fails is checked
 * through the error set on an EditText, read by error, or through text shown on screen.
 */
package com.galrotra.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.User;
import com.galrotra.app.ui.ShellActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void logInWithEmailAndPassword() {
        open(Login.class);
        host.type("email_field", "asha@example.com");
        host.type("password_field", "secret123");
        host.click("login_button");
        assertTrue(host.until(() -> host.top() instanceof ShellActivity));
        User user = new PreferenceManager(host.top()).getUser();
        // The expected id comes from the backend record found by e-mail, so the check holds
        // whatever id the backend gave the account.
        assertEquals(servers.backend().findUser("asha@example.com").get("id").getAsString(), user.getId());
        assertEquals("Visitor", user.getRoleName());
    }

    @Test
    public void emptyOrBadFieldsAndWrongPasswordAreRefused() {
        Login login = open(Login.class);
        // Each empty or bad field is reported in turn: first an empty e-mail, then a malformed
        // one, then an empty password. Each step fills in just enough to reach the next message.
        host.click("login_button");
        assertEquals(login.getString(R.string.error_message_email), error("email_field"));
        host.type("email_field", "asha@");
        host.click("login_button");
        assertEquals(login.getString(R.string.error_message_invalid_email), error("email_field"));
        host.type("email_field", "asha@example.com");
        host.click("login_button");
        assertEquals(login.getString(R.string.error_message_password), error("password_field"));
        host.type("password_field", "wrong");
        // This submits with the enter action on the password field instead of the button. The
        // e-mail is valid and the password is wrong, so the error comes back as on-screen text and
        // Login stays on top.
        host.enter("password_field");
        assertTrue(host.until(() -> host.findText("Incorrect e-mail or password") != null));
        assertTrue(host.top() instanceof Login);
    }

    @Test
    public void continueAsGuest() {
        open(Login.class);
        host.click("guest_login_text_view");
        assertTrue(host.until(() -> host.top() instanceof ShellActivity));
        User guest = new PreferenceManager(host.top()).getUser();
        assertEquals("Guest", guest.getRoleName());
        assertNotNull(guest.getToken());
        host.drawer();
        assertNotNull(host.find("login_text_view"));
    }

    @Test
    public void socialSignInWithEachProvider() {
        open(Login.class);
        host.click("twitter_button");
        host.clickText("Cancel");
        assertTrue(host.top() instanceof Login);
        for (String provider : new String[]{"facebook", "google", "twitter"}) {
            open(Login.class);
            // The Google button's view name breaks the provider_button pattern, so it is mapped by
            // hand.
            host.click(provider.equals("google") ? "google_plus_button" : provider + "_button");
            host.type("android:input", provider + ".fan@example.com");
            host.clickText("Continue");
            assertTrue(host.until(() -> host.top() instanceof ShellActivity));
            JsonObject stored = servers.backend().findUser(provider + ".fan@example.com");
            assertEquals(provider, stored.get("socialType").getAsString());
            assertEquals(1, stored.get("isSocialLogin").getAsInt());
            assertEquals("Visitor", new PreferenceManager(host.top()).getUser().getRoleName());
        }
    }

    /**
     * String.valueOf turns a missing error into the text "null" instead of throwing, so a failed
     * comparison still reads clearly.
     */
    private String error(String field) {
        return String.valueOf(((EditText) host.find(field)).getError());
    }
}

/*
 * Exercises SignUp reached from Login and from the drawer, and covers its refusals for an empty
 * name, a password mismatch and a taken e-mail. fill types the same names and password into every
 * field and submits. Callers therefore vary only the e-mail and the confirmation.
 */
package com.galrotra.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;

import org.junit.Test;

public class SignUpTest extends AppTest {

    @Test
    public void signUpFromLoginAndFromTheDrawer() {
        open(Login.class);
        host.click("sign_up_text_view");
        fill("nadia@example.com", "pw1234");
        assertTrue(host.until(() -> host.top() instanceof ShellActivity));
        // The test expects the backend record to hold the password exactly as typed.
        assertEquals("pw1234", servers.backend().findUser("nadia@example.com").get("password").getAsString());
        // signIn(null) switches to a guest session before the second sign-up is started from the
        // drawer.
        signIn(null);
        open(ShellActivity.class);
        host.drawer();
        host.click("signUp_text_view");
        assertTrue(host.top() instanceof SignUp);
        fill("omar@example.com", "pw1234");
        assertTrue(host.until(() -> host.top() instanceof ShellActivity));
        // fill always types the same first name, so the second account is identified by that
        // field.
        assertEquals("Nadia", servers.backend().findUser("omar@example.com").get("firstName").getAsString());
    }

    @Test
    public void emptyNameMismatchAndTakenEmailAreRefused() {
        SignUp signUp = open(SignUp.class);
        // With every field empty, the first-name error is the one reported.
        host.click("sign_up_button");
        assertEquals(signUp.getString(R.string.error_message_firstName),
                ((EditText) host.find("first_name_field")).getError().toString());
        // The confirmation differs from the password, so the mismatch is refused on screen before
        // the taken e-mail is ever sent. Fixing the confirmation then lets the backend refuse the
        // e-mail.
        fill("asha@example.com", "other");
        assertEquals(signUp.getString(R.string.error_message_password_match),
                ((EditText) host.find("confirm_password_field")).getError().toString());
        host.type("confirm_password_field", "pw1234");
        host.click("sign_up_button");
        assertTrue(host.until(() -> host.findText("This e-mail is already registered") != null));
    }

    private void fill(String email, String confirm) {
        host.type("first_name_field", "Nadia");
        host.type("last_name_field", "Shareef");
        host.type("email_field", email);
        host.type("password_field", "pw1234");
        host.type("confirm_password_field", confirm);
        host.click("sign_up_button");
    }
}

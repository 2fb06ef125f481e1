/*
 * Covers the forgotten-password flow from Login to ResetPassword and back, checking the password
 * the backend stores. Also covers the refusals for a malformed e-mail, an unknown e-mail and a
 * wrong code.
 */
package com.galrotra.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;

import org.junit.Test;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void forgotThenResetPassword() {
        // newUser creates an account with the password old-pass, so a change, or its absence, can
        // be read back from the backend.
        String email = newUser().getEmail();
        open(Login.class);
        host.click("forgot_button");
        host.type("email_field", email);
        // The keyboard action on the e-mail field sends the request without a button tap.
        host.enter("email_field");
        assertTrue(host.until(() -> host.top() instanceof ResetPassword));
        host.type("email_field", email);
        // The code is read from the backend as the last one issued for this address.
        host.type("code_field", servers.backend().lastResetCode(email));
        host.type("password_field", "new-pass");
        host.type("confirm_password_field", "new-pass");
        host.click("reset_password_button");
        assertTrue(host.until(() -> host.top() instanceof Login));
        assertEquals("new-pass", servers.backend().findUser(email).get("password").getAsString());
    }

    @Test
    public void badOrUnknownEmailAndWrongCodeAreRefused() {
        ForgotPassword forgot = open(ForgotPassword.class);
        host.type("email_field", "nobody@");
        // An address with nothing after the @ fails the field's own check. A well-formed address
        // without an account gets the not-exists message instead.
        host.click("reset_password_button");
        assertEquals(forgot.getString(R.string.error_message_email),
                ((EditText) host.find("email_field")).getError().toString());
        host.type("email_field", "nobody@example.com");
        host.click("reset_password_button");
        assertTrue(host.until(() -> host.findText(forgot.getString(R.string.error_record_not_exists)) != null));
        String email = newUser().getEmail();
        open(ResetPassword.class);
        host.type("email_field", email);
        host.type("code_field", "not-the-code");
        host.type("password_field", "new-pass");
        host.type("confirm_password_field", "new-pass");
        host.click("reset_password_button");
        assertTrue(host.until(() -> host.findText("Wrong reset code") != null));
        assertEquals("old-pass", servers.backend().findUser(email).get("password").getAsString());
    }
}

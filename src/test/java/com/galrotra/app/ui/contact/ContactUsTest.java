/*
 * Checks that the contact page loads its details and hands phone numbers and e-mail addresses to
 * other apps as dial and mail intents.
 */
package com.galrotra.app.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrotra.app.AppTest;
import com.galrotra.app.ui.ShellActivity;

import org.junit.Test;

public class ContactUsTest extends AppTest {

    private Intent lastIntent() {
        // Returns the most recent intent sent outside the app. get throws
        // IndexOutOfBoundsException if no intent has been sent yet.
        return host.externalIntents().get(host.externalIntents().size() - 1);
    }

    @Test
    public void contactsAreShownAndDialOrMail() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.nav("nav_contact");
        assertTrue(host.until(() -> host.findText("+960 330 0001") != null));
        assertNotNull(host.findText("Contact Us"));
        assertNotNull(host.findText("Majeedhee Magu"));
        assertNotNull(host.findText("4.1755, 73.5093"));
        host.clickText("+960 777 0000");
        assertEquals(Intent.ACTION_DIAL, lastIntent().getAction());
        // The number is passed as it is shown, spaces included, after the tel: scheme. The address
        // is passed the same way after mailto:.
        assertEquals("tel:+960 777 0000", lastIntent().getDataString());
        host.clickText("info@galrotra.example.com");
        assertEquals(Intent.ACTION_SENDTO, lastIntent().getAction());
        assertEquals("mailto:info@galrotra.example.com", lastIntent().getDataString());
    }
}

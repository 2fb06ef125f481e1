/*
 * Checks that the two text pages reached from the drawer show their toolbar title, their page
 * title and the body loaded for them.
 */
package com.galrotra.app.ui.about;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galrotra.app.AppTest;
import com.galrotra.app.R;
import com.galrotra.app.ui.ShellActivity;

import org.junit.Test;

public class ContentPageTest extends AppTest {

    private void assertPage(String drawerTitle, String title, String text) {
        // The body arrives after the page opens, so the wait polls until the view exists and its
        // text begins with the expected opening; find returns null before that.
        assertTrue(host.until(() -> host.find(R.id.content_description) != null
                && ((TextView) host.find(R.id.content_description)).getText().toString().startsWith(text)));
        assertNotNull(host.findText(drawerTitle));
        assertNotNull(host.findText(title));
    }

    @Test
    public void thingsToDoAndAboutMaldivesShowTheirPages() {
        signIn("asha@example.com");
        open(ShellActivity.class);
        host.nav("nav_things_to_do");
        assertPage("Things To Do", "Things to do", "Snorkel a house reef");
        host.nav("nav_about");
        assertPage("About Maldives", "About Maldives", "The Maldives are 26 atolls");
    }
}

/*
 * Tests the unread badge on the More tab and the Notification list. Notifications are added
 * straight into the backend's list while holding its lock, so each test sets its own unread count.
 */
package com.galrotra.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

public class NotificationTest extends ShopTest {

    /** An unread notification of the user's on the backend. */
    private void notification(String title) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", Integer.parseInt(user.getId()));
        n.addProperty("title", title);
        n.addProperty("orderNumber", "1001");
        n.addProperty("message", title + " message");
        n.addProperty("shortCreateAt", "01 Jan 2026");
        // An unread entry counts toward the badge; every field the list shows is filled.
        n.addProperty("read", false);
        synchronized (servers.backend()) {
            servers.backend().notifications().add(n);
        }
    }

    @Test
    public void badgeCountsUnreadAndListShowsThem() {
        visitor();
        notification("Order placed");
        notification("Order shipped");
        shopTab("More");
        // Two unread entries give a badge of 2, and opening the list leaves none unread on the
        // backend.
        assertTrue(host.until(() -> "2".equals(text("notification_badge"))));
        host.click("layout_notification");
        assertTrue(host.until(() -> host.top() instanceof Notification
                && host.findText("Order shipped message") != null));
        assertNotNull(host.findText("Order placed"));
        assertEquals(0, servers.backend().unreadCount(Integer.parseInt(user.getId())));
    }

    @Test
    public void noNotificationsHidesBadgeAndShowsEmptyState() {
        visitor();
        shopTab("More");
        // The test waits until only one window is open, then expects no badge view at all.
        assertTrue(host.until(() -> host.windows().size() == 1));
        assertNull(host.find("notification_badge"));
        host.click("layout_notification");
        assertTrue(host.until(() -> host.top() instanceof Notification && host.find("error_message_view") != null));
    }
}

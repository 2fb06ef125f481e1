package com.galrotra.app.model;

import java.util.List;

/**
 * A user's notifications, or the count of the unread ones.
 */
public class NotificationResponse {
    private List<Notifications> notifications;
    /**
     * The unread count arrives as text, so parse it before comparing or adding.
     */
    private String count;

    public List<Notifications> getNotifications() {
        return notifications;
    }

    public String getCount() {
        return count;
    }
}

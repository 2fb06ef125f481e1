/*
 * One order notification, read-only: title, message, the order number it refers to and a short
 * creation time that is kept as preformatted text, not as a date.
 */
package com.galrotra.app.model;

/**
 * One notification about an order.
 */
public class Notifications {
    private String title;
    private String orderNumber;
    private String message;
    private String shortCreateAt;

    public String getTitle() {
        return title;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getShortCreateAt() {
        return shortCreateAt;
    }
}

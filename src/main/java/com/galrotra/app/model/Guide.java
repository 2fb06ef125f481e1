/*
 * One tourist tip as received: id, title, icon URL and description, readable through getters only
 * and filled by nothing here but reflection.
 */
package com.galrotra.app.model;

/**
 * One tourist tip.
 */
public class Guide {
    private int id;
    private String title;
    private String iconUrl;
    private String description;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }
}

package com.galrotra.app.model;

/**
 * A content page (things to do, about the Maldives, about us): a title and an HTML body.
 */
public class Content {
    private String title;
    /**
     * HTML text, and it may be null. The content page shows a null body as empty text.
     */
    private String description;
    /**
     * May be null, and the content page then shows no picture.
     */
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.galrotra.app.model;

/**
 * One slide of the home carousel.
 */
public class HomeBanner {
    private String title;
    /**
     * Both fields are only read, and nothing in this class sets them.
     */
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

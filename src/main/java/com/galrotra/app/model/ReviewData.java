package com.galrotra.app.model;

import java.util.List;

/**
 * The reviews of a place with their summary.
 */
public class ReviewData {
    private List<Review> reviews;
    private Info info;

    public List<Review> getReviews() {
        return reviews;
    }

    public Info getInfo() {
        return info;
    }
}

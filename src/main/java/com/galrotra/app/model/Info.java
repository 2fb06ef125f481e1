package com.galrotra.app.model;

/**
 * The average rating of a place and whether the current user has reviewed it (1) or not (0).
 */
public class Info {
    /**
     * Left at 0 when the answer has no average.
     */
    private float average;
    private int hasReview;

    public float getAverage() {
        return average;
    }

    public int getHasReview() {
        return hasReview;
    }
}

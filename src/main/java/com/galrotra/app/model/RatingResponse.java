/*
 * Rating reply read by Gson: a total, a ReviewData object and a single Review, each bound to its
 * JSON key.
 */
package com.galrotra.app.model;

import com.google.gson.annotations.SerializedName;

public class RatingResponse {


    @SerializedName("total")
    private String total;
    @SerializedName("reviewData")
    private ReviewData reviewData;
    @SerializedName("review")
    private Review review;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ReviewData getReviewData() {
        return reviewData;
    }

    public void setReviewData(ReviewData reviewData) {
        this.reviewData = reviewData;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

}

/*
 * Serves both as a review read from the API and as the body sent for a new review, an edit or a
 * report. Fields are boxed so that unset ones stay null, which Gson leaves out of a serialized
 * body by default. The primitive getters turn null into 0 instead of failing on unboxing.
 */
package com.galrotra.app.model;

/**
 * A review of a place; also the body of a report, which carries the reported review's id and a
 * comment.
 */
public class Review {
    private Integer id;
    private Integer directoryId;
    private Integer userId;
    private String userName;
    private String proImage;
    private Float rating;
    private String review;
    private Integer status;
    private Integer isReport;
    private Integer reviewId;
    private String comment;

    /**
     * Example: a review parsed without an id returns 0 here rather than throwing a
     * NullPointerException.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDirectoryId(int directoryId) {
        this.directoryId = directoryId;
    }

    public int getUserId() {
        return userId == null ? 0 : userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProImage() {
        return proImage;
    }

    /**
     * An unrated review reads as 0f.
     */
    public float getRating() {
        return rating == null ? 0 : rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsReport() {
        return isReport == null ? 0 : isReport;
    }

    /**
     * reviewId and comment have setters only: they are filled for a report body and never read
     * back in this class.
     */
    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

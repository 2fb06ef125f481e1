/*
 * Shows a dialog that cannot be cancelled and has no title, where the user picks a star rating and
 * writes review text. If an existing Review is passed in, the form is filled from it for an
 * update; otherwise it is set up for a new review by the user stored in preferences. Neither
 * button dismisses the dialog itself. Each hands control to the OnClickListener. Submit sends a
 * newly built Review, the update flag, the rating bar's current value and the window.
 */
package com.galrotra.app.ui.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrotra.app.R;
import com.galrotra.app.helpers.PreferenceManager;
import com.galrotra.app.model.Review;
import com.galrotra.app.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

class RatingAlert extends Dialog {

    /**
     * Receives both button actions; the dialog never dismisses itself, so the listener decides
     * when it closes.
     */
    private final OnClickListener onClickListener;
    /**
     * Review being edited; null means a new review is being written.
     */
    private final Review review;
    /**
     * Copied into the submitted Review only when submit is pressed.
     */
    private final int directoryId;

    interface OnClickListener {
        void buttonCloseOnClick(RatingAlert ratingAlert);

        /**
         * The rating is passed separately from the Review, read from the bar at the moment of the
         * click.
         */
        void buttonSubmitOnClick(Review review, boolean update, float rating, RatingAlert ratingAlert, Window window);
    }

    RatingAlert(@NonNull Context context, Review review, int directoryId, final RatingAlert.OnClickListener onClickListener) {
        super(context);
        this.review = review;
        this.directoryId = directoryId;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh object is sent instead of the review passed in; for updates only id and status
        // are copied over, below.
        final Review currentReview = new Review();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The animation style goes into the window attributes before the content is set.
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        setContentView(R.layout.rating_alert);
        final RatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setEnabled(true);
        ratingBar.setClickable(true);
        ratingBar.setRating(0);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, b) -> {
            currentReview.setRating(rating);
            ratingBar1.setRating(rating);
        });
        ratingBar.refreshDrawableState();
        // Consuming every event with true stops the bar's built-in drag handling, so pressed state
        // is set by hand and the rating is set only on finger lift.
        ratingBar.setOnTouchListener(
                (v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // map the touch position to a whole number of stars
                        float touchPositionX = event.getX();
                        float width = ratingBar.getWidth();
                        // The touch's fraction of the bar width is scaled to five stars and
                        // truncated, then one is added. For example, a touch at x 230 on a 500 px
                        // bar gives 2.3, then 2 + 1 = 3 stars.
                        float starsf = (touchPositionX / width) * 5.0f;
                        int stars = (int) starsf + 1;
                        ratingBar.setRating(stars);
                        v.setPressed(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setPressed(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setPressed(false);
                    }
                    return true;
                });

        TextView heading = findViewById(R.id.heading_title);
        TextView userName = findViewById(R.id.user_name);
        EditText reviewText = findViewById(R.id.review_field);
        Button buttonDone = findViewById(R.id.button_rating);
        boolean update = false;
        CircleImageView userProfile = findViewById(R.id.user_profile_image);
        // An existing review switches the dialog into update mode and pre-fills the text, rating
        // and reviewer.
        if (review != null) {
            update = true;
            currentReview.setStatus(review.getStatus());
            heading.setText("Update a Review");
            buttonDone.setText("Update");
            reviewText.setText(review.getReview());
            userName.setText(review.getUserName());
            ratingBar.setRating(review.getRating());
            // Keeps the existing id so the listener can tell which review to update.
            currentReview.setId(review.getId());
            Glide.with(getContext()).load(review.getProImage()).centerCrop().into(userProfile);
        } else {
            // A new review shows the stored user's photo and full name instead.
            User currentUser = new PreferenceManager(getContext()).getUser();
            heading.setText("Write a Review");
            buttonDone.setText("Submit");
            Glide.with(getContext()).load(currentUser.getProImage()).centerCrop().into(userProfile);
            userName.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
        }

        ImageButton buttonClose = findViewById(R.id.button_close);
        buttonClose.setOnClickListener(view -> onClickListener.buttonCloseOnClick(RatingAlert.this));
        // Lambdas need an effectively final copy, because update is reassigned above.
        final boolean finalUpdate = update;
        buttonDone.setOnClickListener(
                view -> {
                    // Text and directory id are read when the button is clicked, so edits made
                    // after opening are included.
                    currentReview.setDirectoryId(directoryId);
                    currentReview.setReview(reviewText.getText().toString());
                    onClickListener.buttonSubmitOnClick(currentReview, finalUpdate, ratingBar.getRating(), this, window);
                });
    }

}

/*
 * Binds a list of reviews to RecyclerView rows. Each row loads the reviewer's photo with Glide,
 * shows the name, stars and text, and sends taps on its menu button to the listener along with
 * that row's Review. The list is held by reference, so clear() also empties the caller's list and
 * tells the view how many rows were removed.
 */
package com.galrotra.app.ui.rating;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galrotra.app.R;
import com.galrotra.app.model.Review;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Review rows (photo, name, stars, text); each row's overflow button asks the listener for the
 * review's menu. The list may be null, which shows no rows.
 */
class RatingListAdapter extends RecyclerView.Adapter<RatingListAdapter.ReviewViewHolder> {
    /**
     * May be null; getItemCount and clear both allow for that.
     */
    private final List<Review> reviews;
    private final RatingOnClickListener listener;

    RatingListAdapter(List<Review> reviews, RatingOnClickListener listener) {
        this.reviews = reviews;
        this.listener = listener;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rating_list_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        // Never reached with a null list, since getItemCount then returns 0.
        Review review = reviews.get(position);
        // dontAnimate turns off Glide's crossfade, and the placeholder shows until the photo
        // arrives.
        Glide.with(holder.itemView.getContext()).load(review.getProImage()).dontAnimate()
                .placeholder(R.drawable.loading_dummy_bg).into(holder.photo);
        holder.name.setText(review.getUserName());
        holder.ratingBar.setRating(review.getRating());
        holder.text.setText(review.getReview());
        // The lambda holds the Review itself, so the listener gets the review from the row's most
        // recent binding.
        holder.more.setOnClickListener(view -> listener.showPopupMenu(view, review));
    }

    @Override
    public int getItemCount() {
        return reviews == null ? 0 : reviews.size();
    }

    void clear() {
        if (reviews != null) {
            // The size is taken before clear(); for example, 5 reviews give
            // notifyItemRangeRemoved(0, 5).
            int size = reviews.size();
            reviews.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Looks up the row's five views once per holder so binding does no searches.
     */
    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView photo;
        final TextView name;
        final RatingBar ratingBar;
        final TextView text;
        final ImageButton more;

        ReviewViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.review_user_image);
            name = itemView.findViewById(R.id.review_user_name);
            ratingBar = itemView.findViewById(R.id.review_rating_bar);
            text = itemView.findViewById(R.id.review_text_view);
            more = itemView.findViewById(R.id.button_review_menu);
        }
    }

    interface RatingOnClickListener {
        void showPopupMenu(View view, Review review);
    }
}

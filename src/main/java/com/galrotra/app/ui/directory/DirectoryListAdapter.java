/*
 * Feeds a list of Directory entries into a RecyclerView as cards, one ResortsListViewHolder per
 * row. onCreateViewHolder inflates a card, and the holder tints its rating stars white.
 * onBindViewHolder fills the card from the entry at that position and loads the thumbnail through
 * the shared ImageLoader. Tapping the thumbnail starts DirectoryDetail for a result. The adapter
 * keeps the caller's list object and changes it in place through clear and addNewItems, so both
 * sides see the same contents.
 */
package com.galrotra.app.ui.directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.model.Directory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.ResortsListViewHolder> {

    private final ImageLoader imageLoader;
    /**
     * Built once and reused for every row. It caches in memory and resets the view before each
     * load. The same placeholder drawable shows while loading, on failure and for an empty URI.
     */
    private final DisplayImageOptions options;
    private final Context mContext;
    /**
     * Request code handed to startActivityForResult, so the hosting activity can recognise the
     * detail screen's result.
     */
    private final int DIRECTORY_DETAIL = 100;
    /**
     * Holds the card inflated most recently; the click handler takes its context to build the
     * detail Intent.
     */
    private View directoryItemView;

    private final List<Directory> directoryList;

    class ResortsListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.directory_name)
        TextView name;
        @BindView(R.id.directory_location)
        TextView location;
        @BindView(R.id.directory_air_time)
        TextView time;
        @BindView(R.id.rating)
        TextView rating;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.directory_image_view)
        ImageView thumbnail;
        @BindView(R.id.image_location)
        ImageView imageLocation;
        @BindView(R.id.image_air)
        ImageView imageAir;

        ResortsListViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            // mutate() gives this bar its own drawable copy, so the tint stays on this row's
            // RatingBar. Layers 0, 1 and 2 are the background, secondary-progress and progress
            // stars, and all three are tinted white.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable().mutate();
            stars.getDrawable(2).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * context must be an Activity, because the click handler casts it to start the detail screen
     * and set its transition.
     */
    DirectoryListAdapter(Context context, List<Directory> directoryList) {

        this.mContext = context;
        this.directoryList = directoryList;

        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg).build();
    }

    @Override
    public ResortsListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        directoryItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.directory_list_card, parent, false);
        return new ResortsListViewHolder(directoryItemView);
    }

    @Override
    public void onBindViewHolder(ResortsListViewHolder holder, int position) {

        final Directory resort = directoryList.get(position);

        // With a null URI the thumbnail shows the placeholder, not a recycled row's earlier image.
        if (resort.getImageUri() != null) {

            imageLoader.displayImage(resort.getImageUri(), holder.thumbnail, options);
        } else {
            imageLoader.displayImage(null, holder.thumbnail, options);
        }

        // Entries with both speed and capacity reuse the two rows for those values with speed and
        // capacity icons; speed 12 shows "Speed 12 knots". Otherwise the rows show location and
        // distance with their icons.
        if (resort.getSpeed() != null && resort.getCapacity() != null) {

            holder.location.setText("Speed " + resort.getSpeed() + " knots");
            holder.time.setText("Guest Capacity " + resort.getCapacity());
            holder.imageLocation.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_speed));
            holder.imageAir.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_capacity));

        } else{
            holder.location.setText(resort.getLocation());
            holder.time.setText(resort.getDistance());
            holder.imageLocation.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_location));
            holder.imageAir.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_distance));
        }
        holder.name.setText(resort.getName());
        // The same rating feeds both views: the text through String.valueOf and the stars through
        // setRating.
        holder.rating.setText(String.valueOf(resort.getRating()));
        holder.ratingBar.setRating(resort.getRating());

        //when listing items clicked
        holder.thumbnail.setOnClickListener(view -> {

            /**
             * On clicking the resort will display that particular resorts item details
             */
            Intent directoryDetail = new Intent(directoryItemView.getContext(), DirectoryDetail.class);
            // Name and id go to the detail screen as extras under the keys directory_name and
            // directory_id, read from the list at the bound position.
            directoryDetail.putExtra("directory_name", directoryList.get(position).getName());
            directoryDetail.putExtra("directory_id",  directoryList.get(position).getId() );
            ((Activity) mContext).startActivityForResult(directoryDetail, DIRECTORY_DETAIL);
            ((Activity) mContext).overridePendingTransition( R.anim.animation,R.anim.animation2 );

        });

    }

    @Override
    public int getItemCount() {

        return directoryList.size();
    }

    /**
     * Size is taken before clearing so notifyItemRangeRemoved covers every removed row; with 3
     * entries it reports positions 0 to 2.
     */
    void clear() {

        int size = directoryList.size();
        directoryList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Appends to the list shared with the caller; a null argument leaves it unchanged.
     */
    void addNewItems(List<Directory> resortsList) {

        if (resortsList != null) {

            directoryList.addAll(resortsList);
        }
    }
}

/*
 * Shows the user's favourite products as RecyclerView rows, loading each image through Universal
 * Image Loader with one placeholder. Taps on a row's options view go to the host with the
 * favourite's variant id and current position. removeItem drops one row and clear drops all rows;
 * both change the list passed in and notify the view.
 */
package com.galrotra.app.ui.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.R;
import com.galrotra.app.model.FavoriteDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the user's favourites (image, title, price, description) with an options button that
 * asks the host to delete the favourite, named by its variant id.
 */
class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {

    private final Context mContext;
    private final List<FavoriteDetail> favouriteList;
    private final FavouriteOverflowOnClick overflowOnClick;
    /**
     * One options object below serves every row's image load.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * resetViewBeforeLoading clears a recycled row's old image, and one placeholder covers
     * loading, an empty URI and a failed load; decoded images are cached in memory.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.loading_dummy_bg)
            .showImageOnFail(R.drawable.loading_dummy_bg)
            .showImageOnLoading(R.drawable.loading_dummy_bg)
            .build();

    FavouriteAdapter(Context context, List<FavoriteDetail> favouriteList, FavouriteOverflowOnClick overflowOnClick) {
        this.mContext = context;
        this.favouriteList = favouriteList;
        this.overflowOnClick = overflowOnClick;
    }

    @Override
    public void onBindViewHolder(final FavouriteViewHolder holder, int position) {
        FavoriteDetail favourite = favouriteList.get(position);
        imageLoader.displayImage(favourite.getImageSrc(), holder.thumbnail, options);
        holder.title.setText(favourite.getTitle());
        // Prefixes the raw price value; for example, 12.5 shows as "$ 12.5".
        holder.price.setText("$ " + favourite.getPrice());
        holder.description.setText(favourite.getDescription());
        // The position is read at the tap, so it stays right after earlier rows were removed.
        holder.overflow.setOnClickListener(view -> overflowOnClick.deleteFavourite(view,
                favouriteList.get(holder.getAdapterPosition()).getVariantId(), holder.getAdapterPosition()));
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        return new FavouriteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.favourite_list_card, parent, false));
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null.
        return favouriteList.size();
    }

    /**
     * position must be within the list; this removes the item from the caller's list and animates
     * only that row.
     */
    void removeItem(int position) {
        favouriteList.remove(position);
        notifyItemRemoved(position);
    }

    void clear() {
        // The size is read before clearing; for example, 3 favourites give
        // notifyItemRangeRemoved(0, 3).
        int size = favouriteList.size();
        favouriteList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Looks up the row's five views once when the holder is created.
     */
    class FavouriteViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView price;
        final TextView description;
        final View overflow;

        FavouriteViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.product_thumbnail);
            title = view.findViewById(R.id.product_title);
            price = view.findViewById(R.id.product_price);
            description = view.findViewById(R.id.product_description);
            overflow = view.findViewById(R.id.favourite_overflow);
        }
    }

    /**
     * Receives the tapped view to anchor a menu, the favourite's variant id, and the row position
     * in the form removeItem accepts.
     */
    interface FavouriteOverflowOnClick {
        void deleteFavourite(View anchor, String favouriteId, int position);
    }
}

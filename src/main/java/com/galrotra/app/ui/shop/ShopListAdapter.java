/*
 * Shows a list of store collections as cards and opens a product list when a card's thumbnail is
 * tapped. onCreateViewHolder inflates a card and binds its views. onBindViewHolder fills the card
 * from the collection at that position and sets the thumbnail's click handler. clear empties the
 * list and tells the RecyclerView. The list passed to the constructor is kept and read directly,
 * so getItemCount and binding follow any change made to it.
 */
package com.galrotra.app.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.Storefront;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopListViewHolder> {

    // Internal constants
    private final int COLLECTION_DETAIL = 100;
    /**
     * Shared Universal Image Loader instance. The options below keep loaded images in memory and
     * blank the view before each load.
     */
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options; // DisplayImageOptions is used to setup image loader

    // Global variables
    private final Context mContext;
    private final List<Storefront.Collection> collectionList;
    /**
     * Holds the last card inflated by onCreateViewHolder. The click handler uses it only for its
     * Context.
     */
    private View collectionItemView;

    ShopListAdapter(Context mContext, List<Storefront.Collection> collectionList) {
        this.mContext = mContext;
        this.collectionList = collectionList;

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();
    }

    @Override
    public void onBindViewHolder(ShopListViewHolder holder, int position) {
        //Setting text view title

        Storefront.Collection collection = collectionList.get(position);
        // A null entry leaves the card's text and image as they were, but the click handler is
        // still set below.
        if (collection != null) {
            // With no image the thumbnail shows the placeholder, so a recycled card does not keep
            // the last image shown in it.
            if (collection.getImage() != null) {
                imageLoader.displayImage(collection.getImage().getSrc(), holder.thumbnail, options);
            } else {
                imageLoader.displayImage(null, holder.thumbnail, options);
            }
            holder.name.setText(collection.getTitle());
            holder.detail.setText(collection.getDescription());
        }

        // The handler reads the list again at click time, so an entry must still exist at that
        // position. mContext must be an Activity, or the casts throw ClassCastException.
        holder.thumbnail.setOnClickListener(view -> {
            Intent productList = new Intent(collectionItemView.getContext(), ProductList.class);
            String collectionId = collectionList.get(position).getId().toString();
            String collectionName = collectionList.get(position).getTitle();
            // ProductList receives the collection's id as a string and its title under these two
            // keys. The result comes back with request code 100.
            productList.putExtra("collection_id", collectionId);
            productList.putExtra("collection_name", collectionName);
            ((Activity) mContext).startActivityForResult(productList, COLLECTION_DETAIL);
            ((Activity) mContext).overridePendingTransition(R.anim.animation, R.anim.animation2);
        });

    }

    @Override
    public ShopListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        collectionItemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shop_list_card, parent, false);

        return new ShopListViewHolder(collectionItemView);
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    void clear() {
        int size = this.collectionList.size();
        this.collectionList.clear();
        // The size is read before clearing so the removed range is correct. With 5 items, this
        // reports positions 0 to 4 as removed.
        notifyItemRangeRemoved(0, size);
    }

    class ShopListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.collection_name)
        TextView name;
        @BindView(R.id.collection_detail)
        TextView detail;
        @BindView(R.id.collection_image_view)
        ImageView thumbnail;

        ShopListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

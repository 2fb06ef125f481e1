/*
 * Shows a list of storefront collections, each row with a title and an image loaded through the
 * shared ImageLoader, and opens the product list for a collection when its row is tapped.
 * onCreateViewHolder inflates the row layout, the holder binds its views, and onBindViewHolder
 * fills them and sets the tap handler. The list passed in is kept by reference, not copied, so
 * clear() empties the caller's list as well.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class SearchCollectionListAdapter extends RecyclerView.Adapter<SearchCollectionListAdapter.CollectionListViewHolder> {

    private final List<Storefront.Collection> collectionList;
    private final Context mContext;
    @BindView(R.id.collection_image_view) CircleImageView collectionIcon;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    private View collectionItemView;
    /**
     * Request code given to startActivityForResult, so the host activity can tell which result
     * comes back from the product list.
     */
    private final int COLLECTION_DETAIL = 100;

    SearchCollectionListAdapter(Context context, List<Storefront.Collection> collectionList){
        this.mContext=context;
        this.collectionList=collectionList;
        imageLoader = ImageLoader.getInstance();
        // One options object serves every row: the placeholder drawable shows while loading, on
        // failure and for an empty URI, and resetViewBeforeLoading wipes a recycled view's old
        // image first.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();
    }

    @Override
    public void onBindViewHolder(final CollectionListViewHolder holder, final int position) {
        final Storefront.Collection collection = collectionList.get(position);
        if (collection != null) {
            if (collection.getImage() != null) {
                imageLoader.displayImage(collection.getImage().getSrc(), holder.thumbnail, options);
            }
            holder.name.setText(collection.getTitle());
        }
        // The handler reads the item at the position captured when the row was bound. It passes
        // that item's id as a string and its title under the keys "collection_id" and
        // "collection_name".
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(collectionItemView.getContext(),ProductList.class);
            String collectionId =collectionList.get(position).getId().toString();
            String collectionTitle = collectionList.get(position).getTitle();
            intent.putExtra("collection_id",collectionId);
            intent.putExtra("collection_name",collectionTitle);
            ((Activity)mContext).startActivityForResult(intent,COLLECTION_DETAIL);
            ((Activity)mContext).overridePendingTransition(R.anim.animation, R.anim.animation2);
        });
    }

    @Override
    public CollectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view is also kept in collectionItemView, whose context the tap handler uses
        // to build the intent.
        collectionItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_list_card, parent, false);
        return new CollectionListViewHolder(collectionItemView);
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    class CollectionListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.collection_name) TextView name;
        @BindView(R.id.collection_image_view) ImageView thumbnail;

        CollectionListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Size is read before clearing because the list reports zero afterwards; for example, 7 items
     * lead to notifyItemRangeRemoved(0, 7), and an empty list notifies a range of zero.
     */
    void clear() {
        int size = collectionList.size();
        collectionList.clear();
        notifyItemRangeRemoved(0, size);
    }
}

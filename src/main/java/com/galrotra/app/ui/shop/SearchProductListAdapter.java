/*
 * Shows product search results, each row with a title, the first image, the first variant's price
 * and a like button whose state comes from a list of favorite variant ids. Taps on the thumbnail
 * and like toggles are not handled here but are passed to the LikeOnClickListener given to the
 * constructor. Both the product list and the favorites list are kept by reference. The host can
 * therefore change favorites and rebind, and clear() empties the caller's product list.
 */
package com.galrotra.app.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.Storefront;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

class SearchProductListAdapter extends RecyclerView.Adapter<SearchProductListAdapter.SearchProductListViewHolder> {

    private final List<Storefront.Product> productsList;
    /**
     * Assigned and cleared by SearchProductListAdapter_ViewBinding.
     */
    CircleImageView productIcon;
    private final ImageLoader imageLoader;
    private final LikeOnClickListener likeClickListener;
    /**
     * Holds variant ids as strings; a row counts as liked when its first variant's id is in this
     * list, and an empty list marks every row unliked.
     */
    private final List<String> favoriteList;
    private final DisplayImageOptions options;

    SearchProductListAdapter(List<Storefront.Product> productsList, LikeOnClickListener likeClickListener,List<String> favoriteList){
        this.productsList = productsList;
        imageLoader = ImageLoader.getInstance();
        this.likeClickListener=likeClickListener;
        this.favoriteList=favoriteList;
        // The placeholder drawable shows while loading, on failure and for a null URI, and
        // resetViewBeforeLoading clears a recycled view's image before the new load.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();
    }

    @Override
    public void onBindViewHolder(final SearchProductListViewHolder holder, final int position) {
        final Storefront.Product product = productsList.get(position);
        // Each product reads only the first image edge (none shows the placeholder) and the first
        // variant edge; an empty variant list throws IndexOutOfBoundsException.
        if (product != null) {
            if (product.getImages() != null) {
                List<Storefront.ImageEdge> images = product.getImages().getEdges();
                imageLoader.displayImage(images.isEmpty() ? null : images.get(0).getNode().getSrc(), holder.thumbnail, options);
            }
            holder.name.setText(product.getTitle());
            if (product.getVariants() != null) {
                // The price is the first variant's price passed through String.valueOf and set
                // with no added currency sign or formatting.
                String price = String.valueOf(product.getVariants().getEdges().get(0).getNode().getPrice());
                holder.price.setText(price);
                // For example, favorites ["A","B"] with a first-variant id of "B" give liked, and
                // "C" gives unliked. Every branch sets the state explicitly because the holder may
                // be recycled from a liked row.
                if (favoriteList.size() > 0) {
                    String productVariantId = product.getVariants().getEdges().get(0).getNode().getId().toString();
                    if (favoriteList.contains(productVariantId)) {
                        holder.likeButton.setLiked(true);
                    } else
                        holder.likeButton.setLiked(false);
                } else
                    holder.likeButton.setLiked(false);
            }
        }
        // The thumbnail and like handlers read getAdapterPosition() when they fire, so they follow
        // items that have moved since binding; a row being removed has no position and ignores them.
        holder.thumbnail.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The like state is read from the button at tap time, so it reflects any toggle since
            // binding, not just the favorites list.
            boolean isFavorite = holder.likeButton.isLiked();
            String productId = productsList.get(holder.getAdapterPosition()).getId().toString();
            likeClickListener.goToDetail(productId, isFavorite);
        });
        // Each bind sets a fresh listener on the button, replacing the earlier one, so a recycled
        // holder reports only its current item.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Storefront.Product product = productsList.get(holder.getAdapterPosition());
                // The product passed back is the one now at the holder's position, read again from
                // the list, together with the new state true; unLiked does the same with false.
                likeClickListener.likeOnClick(true, product);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Storefront.Product product = productsList.get(holder.getAdapterPosition());
                likeClickListener.likeOnClick(false, product);
            }
        });
    }

    @Override
    public SearchProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a new row, and ButterKnife.bind in the holder constructor fills its
        // four view fields.
        View productsItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_product_list_card, parent, false);
        return new SearchProductListViewHolder(productsItemView);
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

    class SearchProductListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_title) TextView name;
        @BindView(R.id.product_thumbnail) ImageView thumbnail;
        @BindView(R.id.product_price) TextView price;
        @BindView(R.id.overflow) LikeButton likeButton;

        SearchProductListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Callbacks implemented by the host screen. likeOnClick gets the new like state and the
     * product; goToDetail gets the product id as a string and its like state.
     */
    interface LikeOnClickListener{
        void likeOnClick(boolean isFav,Storefront.Product productModel);
        void goToDetail(String productItemId, boolean isFavorite);
    }

    void clear() {
        // Size is captured before clear() since the list then reads zero; for example, 5 products
        // give notifyItemRangeRemoved(0, 5). favoriteList is left unchanged.
        int size = productsList.size();
        productsList.clear();
        notifyItemRangeRemoved(0, size);
    }
}

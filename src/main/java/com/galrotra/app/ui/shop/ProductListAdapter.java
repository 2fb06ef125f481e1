/*
 * Binds a list of storefront products to grid cards that show the first image, the title, the
 * first variant's price and a like button. The liked state is looked up in a list of favourite
 * variant ids, and the adapter edits that list in place when the user toggles a like. Each toggle
 * and each card tap is passed on to the listener given at construction.
 */
package com.galrotra.app.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotra.app.R;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.Storefront;

import java.util.List;

/**
 * Product cards of a collection (image, title, price and like button) for a grid. A product is
 * liked when its first variant id is in the favourites list; taps go to LikeOnClickListener.
 */
class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    private final List<Storefront.Product> productsList;
    /**
     * Held by reference, so the changes made in onLike are visible to whoever passed the list in.
     */
    private final List<String> favouriteVariantIds;
    private final LikeOnClickListener likeClickListener;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * resetViewBeforeLoading clears a recycled card's old picture, and the shared placeholder
     * covers loading, failure and a null URL.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.loading_dummy_bg)
            .showImageOnFail(R.drawable.loading_dummy_bg)
            .showImageOnLoading(R.drawable.loading_dummy_bg)
            .build();

    ProductListAdapter(List<Storefront.Product> productsList, List<String> favouriteVariantIds, LikeOnClickListener likeClickListener) {
        this.productsList = productsList;
        this.favouriteVariantIds = favouriteVariantIds;
        this.likeClickListener = likeClickListener;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        Storefront.Product product = productsList.get(position);
        List<Storefront.ImageEdge> images = product.getImages().getEdges();
        // A product without images passes null, which shows the empty-URL placeholder.
        imageLoader.displayImage(images.isEmpty() ? null : images.get(0).getNode().getSrc(), holder.thumbnail, options);
        holder.name.setText(product.getTitle());
        String variantId = firstVariantId(product);
        // A product with no variants gets an empty price and an unliked button.
        holder.price.setText(variantId == null ? ""
                : "$ " + product.getVariants().getEdges().get(0).getNode().getPrice());
        holder.likeButton.setLiked(variantId != null && favouriteVariantIds.contains(variantId));
        // The position is read at tap time, so a card that has moved since binding still opens the
        // right product.
        holder.itemView.setOnClickListener(view -> likeClickListener.goToDetail(
                productsList.get(holder.getAdapterPosition()).getId().toString(), holder.likeButton.isLiked()));
        // The listener is set again on each bind, so a recycled card reports the product it now
        // shows.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                onLike(holder, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                onLike(holder, false);
            }
        });
    }

    /**
     * Keeps the favourites list in step, so a rebound card shows the new state.
     */
    private void onLike(ProductViewHolder holder, boolean isLiked) {
        Storefront.Product product = productsList.get(holder.getAdapterPosition());
        String variantId = firstVariantId(product);
        // Removing first keeps at most one entry per id: liking an id that is already present
        // leaves it there once, and unliking drops it.
        favouriteVariantIds.remove(variantId);
        // A product without variants is never added.
        if (isLiked && variantId != null) {
            favouriteVariantIds.add(variantId);
        }
        // The list is updated before the listener runs.
        likeClickListener.likeOnClick(isLiked, product);
    }

    private static String firstVariantId(Storefront.Product product) {
        List<Storefront.ProductVariantEdge> variants = product.getVariants().getEdges();
        return variants.isEmpty() ? null : variants.get(0).getNode().getId().toString();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_product_list_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

    void clear() {
        int size = productsList.size();
        productsList.clear();
        // The size is taken before clearing, because it is the removed range passed for the
        // animation.
        notifyItemRangeRemoved(0, size);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;
        final TextView price;
        final LikeButton likeButton;

        ProductViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.product_thumbnail);
            name = view.findViewById(R.id.product_title);
            price = view.findViewById(R.id.product_price);
            likeButton = view.findViewById(R.id.overflow);
        }
    }

    /**
     * Implemented by the screen that shows the grid; the adapter only reports taps to it.
     */
    interface LikeOnClickListener {
        void likeOnClick(boolean isLiked, Storefront.Product product);

        void goToDetail(String productId, Boolean isLiked);
    }
}

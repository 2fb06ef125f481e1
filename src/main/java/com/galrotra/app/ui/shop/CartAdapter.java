/*
 * Shows checkout line items as cart rows in a RecyclerView. Each row gets a title, price,
 * quantity, variant text and thumbnail, and its checkbox and minus/plus taps are forwarded with
 * the row's position and item to a CartOnClickListener. The adapter keeps the caller's list by
 * reference and changes it only through clear and changeQuantity, each followed by a notify call
 * so the list redraws. A single isSelectedAll flag sets every row's checkbox on each bind:
 * selectAll sets the flag and changeQuantity resets it to false.
 */
package com.galrotra.app.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.Storefront;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartListViewHolder> {
    /**
     * Assigned without copying, so clear and changeQuantity also alter the list the caller passed
     * in.
     */
    private final List<Storefront.CheckoutLineItem> cartList;
    private final CartOnClickListener cartClickListener;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    /**
     * One flag for all rows, not a per-row state: every bind checks or unchecks the row's box from
     * it.
     */
    private boolean isSelectedAll;

    CartAdapter(List<Storefront.CheckoutLineItem> cartList, CartOnClickListener cartClickListener) {
        this.cartList = cartList;
        this.cartClickListener = cartClickListener;
        imageLoader = ImageLoader.getInstance();
        isSelectedAll = false;

        // resetViewBeforeLoading blanks a recycled thumbnail so the previous row's image does not
        // show. The same placeholder appears while loading, on failure and for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();
    }

    @Override
    public void onBindViewHolder(final CartListViewHolder holder, final int position) {
        final Storefront.CheckoutLineItem lineItem = cartList.get(position);
        // Only a non-null item fills the texts and thumbnail; the checkbox and buttons are wired
        // either way.
        if (lineItem != null) {
            holder.title.setText(lineItem.getVariant().getProduct().getTitle());
            holder.price.setText(lineItem.getVariant().getPrice().toString());
            holder.quantity.setText(lineItem.getQuantity().toString());
            // A variant titled "Default Title" (after trimming, so " Default Title " matches)
            // takes the product's first image and blank variant text; any other variant uses its
            // own image and title.
            if (lineItem.getVariant().getTitle().trim().equals("Default Title")) {
                if (lineItem.getVariant().getProduct().getImages() != null
                        && !lineItem.getVariant().getProduct().getImages().getEdges().isEmpty()) {
                    imageLoader.displayImage(lineItem.getVariant().getProduct().getImages().getEdges().get(0).getNode().getSrc(), holder.thumbnail, options);
                }
                holder.variants.setText("");
            } else {
                if (lineItem.getVariant().getImage() != null) {
                    imageLoader.displayImage(lineItem.getVariant().getImage().getSrc(), holder.thumbnail, options);
                }
                holder.variants.setText(lineItem.getVariant().getTitle());
            }
        }
        // The listener is attached before the checked state is set, so a change made here
        // reports this row's position and item, not those of a recycled holder's previous row.
        holder.productCheck.setOnCheckedChangeListener((button, isChecked) -> {
            cartClickListener.checkBoxOnClick(isChecked, position, lineItem);
        });
        // With the listener already attached, this setChecked calls checkBoxOnClick whenever the
        // state changes. After selectAll(true), each unchecked bound row reports isChecked true.
        if (isSelectedAll) holder.productCheck.setChecked(true);
        else holder.productCheck.setChecked(false);
        // view and button click listener
        holder.minus.setOnClickListener((view) -> {
            // The adapter does not change the count here; only changeQuantity updates the item and
            // redraws.
            cartClickListener.quantityOnClick(false, position, lineItem);
        });
        holder.plus.setOnClickListener((view) -> {
            cartClickListener.quantityOnClick(true, position, lineItem);
        });
    }

    @Override
    public CartAdapter.CartListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View cartItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_cart_card, parent, false);
        return new CartListViewHolder(cartItemView);

    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    void clear() {
        // The size is read before clearing. For three items this reports positions 0 to 2 as
        // removed, whereas reading it afterward would report none.
        int size = cartList.size();
        cartList.clear();
        notifyItemRangeRemoved(0, size);
    }

    void changeQuantity(int position, int quantity) {
        // Any quantity change drops select-all, so the rebind that follows unchecks every row.
        this.isSelectedAll = false;
        cartList.get(position).setQuantity(quantity);
        // A full refresh rather than an item notify, because the reset flag affects every row, not
        // just position.
        notifyDataSetChanged();
    }

    void selectAll(boolean isSelected) {
        this.isSelectedAll = isSelected;
        notifyDataSetChanged();
    }

    interface CartOnClickListener {
        void quantityOnClick(boolean isPlus, int position, Storefront.CheckoutLineItem lineItem);

        void checkBoxOnClick(boolean isChecked, int position, Storefront.CheckoutLineItem lineItem);
    }

    /**
     * The fields are package-visible so the binding class can assign them.
     */
    class CartListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_title)
        TextView title;
        @BindView(R.id.product_price)
        TextView price;
        @BindView(R.id.product_ship)
        TextView ship;
        @BindView(R.id.product_variants)
        TextView variants;
        @BindView(R.id.product_quantity)
        TextView quantity;
        @BindView(R.id.product_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.minus_quantity)
        ImageView minus;
        @BindView(R.id.plus_quantity)
        ImageView plus;
        @BindView(R.id.product_check)
        CheckBox productCheck;

        CartListViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields through CartListViewHolder_ViewBinding before onBindViewHolder
            // reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}

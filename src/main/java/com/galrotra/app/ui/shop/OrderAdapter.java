/*
 * Lists the line items of a Shopify Storefront checkout in a RecyclerView, followed by one footer
 * row that sums up the order. Positions 0 to size−1 are item rows and position size is the footer,
 * so getItemViewType, getItemCount and onBindViewHolder must agree on that layout. Item rows show
 * product, variant, a thumbnail loaded through Universal Image Loader, and a line total. The
 * footer rebuilds its price rows from the whole cart on each bind, keeping per-line totals in
 * totalList and adding them into a grand total. Prices are read by parsing the price's string form
 * as a double.
 */
package com.galrotra.app.ui.shop;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * values only need to differ.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private final List<Storefront.CheckoutLineItem> cartList;
    private final Context mContext;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    /**
     * Per-row totals, worked out by the footer for its rows and grand total.
     */
    private final List<Double> totalList;

    OrderAdapter(Context context, List<Storefront.CheckoutLineItem> cartList) {

        this.mContext = context;
        this.cartList = cartList;
        this.imageLoader = ImageLoader.getInstance();
        // One options object is shared by all rows: images are cached in memory, the view is reset
        // before each load so a recycled row doesn't briefly show its old image, and the same
        // placeholder covers loading, failure and an empty or null URI.
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.loading_dummy_bg)
                .showImageOnFail(R.drawable.loading_dummy_bg)
                .showImageOnLoading(R.drawable.loading_dummy_bg)
                .build();
        this.totalList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // Picks singular or plural wording by item count, e.g. 1 gives "(1 item)" and 3 give
            // "(3 items)".
            if (cartList.size() == 1){
                footerHolder.orderSummery.setText("Order Summery (" + cartList.size() + " item)");
            }else {
                footerHolder.orderSummery.setText("Order Summery (" + cartList.size() + " items)");
            }

            // Rows and totals are made afresh on every bind of the footer.
            footerHolder.mainFooter.removeAllViews();
            totalList.clear();
            for (int i = 0; i < cartList.size(); i++) {
                // The line total is unit price times quantity, e.g. price "4.50" and quantity 3
                // give 13.5; the index in totalList matches i in cartList.
                totalList.add(Double.parseDouble(cartList.get(i).getVariant().getPrice().toString()) * cartList.get(i).getQuantity());
                String title;
                // When the variant's trimmed title is "Default Title" the row shows only the
                // product title; otherwise it shows product and variant, e.g. "Shirt - Large".
                if(cartList.get(i).getVariant().getTitle().trim().equals("Default Title")){
                    title = cartList.get(i).getVariant().getProduct().getTitle();
                }else {
                    title = cartList.get(i).getVariant().getProduct().getTitle() +" - "+ cartList.get(i).getVariant().getTitle();
                }
                createLayout(footerHolder.mainFooter, title, totalList.get(i).toString(), 5);
            }

            Double grandTotal = sum(totalList);
            // The grand total is added last with a top margin of 15 instead of 5, setting it apart
            // from the line rows; for line totals 13.5 and 2.0 it reads "$ 15.5".
            createLayout(footerHolder.mainFooter, "Grand Total", grandTotal.toString(), 15);
        } else if (holder instanceof CartListViewHolder) {
            CartListViewHolder itemViewHolder = (CartListViewHolder) holder;
            // Item positions run from 0 to cartList.size() − 1, so position indexes the cart
            // directly; the footer position never reaches this branch.
            Storefront.CheckoutLineItem lineItem = cartList.get(position);
            // A null line item leaves the recycled views unchanged.
            if (lineItem != null) {

                itemViewHolder.title.setText(lineItem.getVariant().getProduct().getTitle());
                itemViewHolder.price.setText("$ " + lineItem.getVariant().getPrice().toString());

                // Default-title variants take the product's first image, while other variants take
                // the variant's own image; the variants label is cleared or set to match.
                if(lineItem.getVariant().getTitle().trim().equals("Default Title")){
                    if (lineItem.getVariant().getProduct().getImages() != null
                            && !lineItem.getVariant().getProduct().getImages().getEdges().isEmpty()){
                        // Only the first product image is used.
                        imageLoader.displayImage(lineItem.getVariant().getProduct().getImages().getEdges().get(0).getNode().getSrc(), itemViewHolder.thumbnail, options);
                    }
                    itemViewHolder.variants.setText("");
                }else {
                    if (lineItem.getVariant().getImage() != null){
                        imageLoader.displayImage(lineItem.getVariant().getImage().getSrc(), itemViewHolder.thumbnail, options);
                    }else {
                        // No image: the placeholder, not a recycled row's image.
                        imageLoader.displayImage(null, itemViewHolder.thumbnail, options);
                    }
                    itemViewHolder.variants.setText(lineItem.getVariant().getTitle());
                }

                itemViewHolder.currentQuantity.setText("Quantity : " + lineItem.getQuantity().toString());
                // Same price × quantity as the footer, but here the quantity is parsed from its
                // string form, e.g. "4.50" and "2" give 9.0.
                Double total = (Double.parseDouble(lineItem.getVariant().getPrice().toString()) * Double.parseDouble(lineItem.getQuantity().toString()));
                itemViewHolder.subTotal.setText("$ " + total.toString());
                // Shipping is a fixed "$ 0.00", so the final total always shows the same value as
                // the subtotal.
                itemViewHolder.shippingTotal.setText("$ 0.00");
                itemViewHolder.finalTotal.setText("$ " + total.toString());
            }
        }
    }

    /**
     * Adds the totals in list order starting from 0.0, so an empty cart gives 0.0.
     */
    private static Double sum(List<Double> list) {
        Double sum = 0.0;
        for (Double i : list) {
            sum += i;
        }
        return sum;
    }

    /**
     * Appends one row to mainFooter with the label on the left half and "$ " + amount on the right
     * half, both in 12sp grey text. marginTop sets the gap above the row in pixels, since
     * setMargins takes pixel values.
     */
    private void createLayout(LinearLayout mainFooter, String label, String amount, int marginTop){
        LinearLayout row = new LinearLayout(mContext);

        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(5, marginTop, 5, 5);
        // A weight sum of 1 with two children of weight 0.5 and width 0 splits the row evenly,
        // however long either text is.
        row.setWeightSum(1f);
        row.setLayoutParams(rowParams);

        LinearLayout.LayoutParams text1LayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        text1LayoutParams.weight = 0.5f;

        TextView textView1 = new TextView(mContext);
        textView1.setLayoutParams(text1LayoutParams);
        textView1.setText(label);
        textView1.setTextColor(Color.parseColor("#848484"));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        row.addView(textView1);

        LinearLayout.LayoutParams text2LayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        text2LayoutParams.weight = 0.5f;

        TextView textView2 = new TextView(mContext);
        textView2.setLayoutParams(text2LayoutParams);
        textView2.setText("$ " + amount);
        // End gravity right-aligns the amount, so amounts line up down the footer.
        textView2.setGravity(GravityCompat.END);
        textView2.setTextColor(Color.parseColor("#848484"));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        row.addView(textView2);

        mainFooter.addView(row);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, equal to cartList.size(), is the footer; e.g. with 3 items,
        // positions 0 to 2 are items and 3 is the footer.
        return position == cartList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_order_cart, parent, false);
            holder = new CartListViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One more than the cart size for the footer, so an empty cart still shows the footer
        // alone.
        return cartList.size() + 1;
    }

    void clear() {
        // Empties the same list object given to the constructor; the size is read first so the
        // removal notice covers the rows that were there.
        final int size = cartList.size();
        cartList.clear();
        // Only the item rows are reported as removed; the footer row stays.
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Holds the views of one item row; ButterKnife fills the fields in the constructor through the
     * generated binding class.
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

        @BindView(R.id.product_thumbnail)
        ImageView thumbnail;

        @BindView(R.id.current_quantity)
        TextView currentQuantity;

        @BindView(R.id.sub_total)
        TextView subTotal;

        @BindView(R.id.shipping_total)
        TextView shippingTotal;

        @BindView(R.id.final_total)
        TextView finalTotal;

        CartListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the footer's summary text and the container that createLayout fills with price rows.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_summery)
        TextView orderSummery;

        @BindView(R.id.main_footer)
        LinearLayout mainFooter;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

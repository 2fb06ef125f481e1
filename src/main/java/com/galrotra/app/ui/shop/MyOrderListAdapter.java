/*
 * Renders the line items of one order, each row showing a title, variant, unit price, quantity,
 * computed subtotal and thumbnail. The parent order row hands over the list of line-item edges
 * through setData, and onBindViewHolder reads each edge's node and its variant. Images go through
 * the shared ImageLoader instance with a single options object, so missing, loading and failed
 * images all show the same placeholder drawable.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shopify.buy3.Storefront;

import java.math.BigDecimal;
import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.OrderListViewHolder> {
    /**
     * Null until setData runs; until then getItemCount reports zero rows.
     */
    private List<Storefront.OrderLineItemEdge> orderLineItems;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The in-memory cache speeds up rebinding the same thumbnail, and resetting the view before
     * loading keeps a recycled row from briefly showing the previous item's image.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.loading_dummy_bg)
            .showImageOnFail(R.drawable.loading_dummy_bg)
            .showImageOnLoading(R.drawable.loading_dummy_bg)
            .build();

    MyOrderListAdapter() {
    }

    public void setData(List<Storefront.OrderLineItemEdge> orderLineItems) {
        // Passing the same list instance again skips the redraw, so this call does not show
        // changes made inside that list.
        if (this.orderLineItems != orderLineItems) {
            this.orderLineItems = orderLineItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(OrderListViewHolder holder, final int position) {
        // A null edge leaves the recycled row's old text and image in place.
        final Storefront.OrderLineItemEdge orderItem = orderLineItems.get(position);
        BigDecimal total;
        if (orderItem != null) {
            holder.price.setText(orderItem.getNode().getVariant().getPrice().toString());
            holder.quantity.setText(orderItem.getNode().getQuantity().toString());
            // The subtotal is price times quantity in exact decimals. For example, "12.50" and 3
            // give 37.50.
            total = orderItem.getNode().getVariant().getPrice().multiply(BigDecimal.valueOf(orderItem.getNode().getQuantity()));
            holder.subTotal.setText(total.toString());
            // Products without variants use the product's own title and first image
            if (orderItem.getNode().getVariant().getTitle().trim().equals("Default Title")) {
                holder.title.setText(orderItem.getNode().getVariant().getProduct().getTitle());
                // Cleared so a recycled row does not keep a variant title from an earlier item.
                holder.variants.setText("");
                // Uses the product's first image, or the placeholder when the product has no images.
                imageLoader.displayImage(orderItem.getNode().getVariant().getProduct().getImages().getEdges().isEmpty() ? null : orderItem.getNode().getVariant().getProduct().getImages().getEdges().get(0).getNode().getSrc(), holder.thumbnail, options);
            } else {
                holder.title.setText(orderItem.getNode().getTitle());
                holder.variants.setText(orderItem.getNode().getVariant().getTitle());
                // If the variant has no image, the thumbnail shows the placeholder.
                if (orderItem.getNode().getVariant().getImage() != null) {
                    imageLoader.displayImage(orderItem.getNode().getVariant().getImage().getSrc(), holder.thumbnail, options);
                } else {
                    imageLoader.displayImage(null, holder.thumbnail, options);
                }
            }
        }
    }

    @Override
    public OrderListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_list, parent, false);
        return new OrderListViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return orderLineItems != null ? orderLineItems.size() : 0;
    }

    /**
     * The holder type this adapter creates and binds; ButterKnife.bind fills its fields from the
     * row.
     */
    class OrderListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_title)
        TextView title;
        @BindView(R.id.product_price)
        TextView price;
        @BindView(R.id.product_variants)
        TextView variants;
        @BindView(R.id.product_quantity)
        TextView quantity;
        @BindView(R.id.product_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.product_sub_total)
        TextView subTotal;


        OrderListViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the same six views as OrderListViewHolder, bound by the same ids.
     */
    class OrderistViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_title)
        TextView title;
        @BindView(R.id.product_price)
        TextView price;
        @BindView(R.id.product_variants)
        TextView variants;
        @BindView(R.id.product_quantity)
        TextView quantity;
        @BindView(R.id.product_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.product_sub_total)
        TextView subTotal;


        OrderistViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows a customer's shop orders, each row with its number, processing time, total price, a nested
 * list of its line items and a button to confirm receipt. Each MyOrderViewHolder owns a
 * MyOrderListAdapter, and onBindViewHolder fills it with the order's line-item edges.
 * orderNumberList comes from the caller by reference and holds the numbers of confirmed orders. A
 * tap on the button passes the order's id and number to OrderClickEvent, while updateButton adds a
 * number to the list and redraws so that row hides its button.
 */
package com.galrotra.app.ui.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrotra.app.R;
import com.galrotra.app.helpers.DateFormatter;
import com.shopify.buy3.Storefront;

import java.util.List;

class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderViewHolder> {

    private final Context mContext;

    private final List<Storefront.Order> orders;
    /**
     * Order numbers whose confirm button stays hidden; each entry is compared with the trimmed
     * text of an order's number.
     */
    private final List<String> orderNumberList;
    private final OrderClickEvent orderClickEvent;

    MyOrderAdapter(Context mContext, List<Storefront.Order> orders, OrderClickEvent orderClickEvent, List<String> orderNumberList) {
        this.mContext = mContext;

        this.orders = orders;
        this.orderNumberList = orderNumberList;
        this.orderClickEvent = orderClickEvent;
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, final int position) {
        // For a null entry the views are not touched, so a recycled holder keeps what it last
        // showed; only the click listener below is replaced.
        final Storefront.Order orderItem = orders.get(position);
        if (orderItem != null) {
            holder.orderNumber.setText(orderItem.getOrderNumber().toString());
            String orderDate = DateFormatter.getOrderTime(orderItem.getProcessedAt());
            holder.orderTime.setText(orderDate);
            holder.subTotal.setText(orderItem.getTotalPrice().toString());

            holder.orderListAdapter.setData(orderItem.getLineItems().getEdges());
            // Hide the confirm button for orders already confirmed as received
            if (orderNumberList.size() > 0) {
                // Matching uses the trimmed number text; for example, order 1042 loses its button
                // once "1042" is in the list.
                if (orderNumberList.contains(orderItem.getOrderNumber().toString().trim())) {
                    holder.confirmOrder.setVisibility(View.GONE);
                } else {
                    holder.confirmOrder.setVisibility(View.VISIBLE);
                }
            } else {
                // Both VISIBLE branches are needed because a recycled holder may still carry GONE
                // from an earlier order.
                holder.confirmOrder.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is set on every bind, and it looks up the id and number in orders at
        // click time by the position captured here.
        holder.confirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderClickEvent.confirmOrderReceived(orders.get(position).getId().toString(), orders.get(position).getOrderNumber().toString());
            }
        });
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_detail, parent, false);
        return new MyOrderViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return orders != null ? orders.size() : 0;
    }

    /**
     * Empties the shared orders list in place and reports how many rows went away; size is read
     * first because the list is empty after clear().
     */
    void clear() {
        final int size = orders.size();
        orders.clear();

        notifyItemRangeRemoved(0, size);
    }

    /**
     * A duplicate number does not change the result of contains(); the full redraw rebinds every
     * row so the matching button turns GONE.
     */
    void updateButton(String orderNumber) {
        orderNumberList.add(orderNumber);
        notifyDataSetChanged();
    }

    interface OrderClickEvent {
        void confirmOrderReceived(String orderId, String orderNumber);
    }

    class MyOrderViewHolder extends RecyclerView.ViewHolder {
        private final MyOrderListAdapter orderListAdapter;

        @BindView(R.id.order_no)
        TextView orderNumber;
        @BindView(R.id.order_time)
        TextView orderTime;
        @BindView(R.id.order_item_list)
        RecyclerView orderList;
        @BindView(R.id.ship_cost)
        TextView shipCost;
        @BindView(R.id.sub_total)
        TextView subTotal;
        @BindView(R.id.confirm_button)
        Button confirmOrder;

        MyOrderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each row gets its own vertical nested list, built once per holder and reused
            // whenever the holder is recycled.
            orderList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            orderListAdapter = new MyOrderListAdapter();
            orderList.setAdapter(orderListAdapter);

        }
    }
}

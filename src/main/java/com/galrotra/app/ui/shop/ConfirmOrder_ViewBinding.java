/*
 * Binds ConfirmOrder's annotated fields and its order-button handler for ButterKnife. The
 * constructor looks up each view by id in the source view and assigns it to a package-visible
 * field of the target. It also routes clicks on button_order to confirmOrder. unbind nulls those
 * fields and detaches the listener, and it can run only once per binding.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class ConfirmOrder_ViewBinding implements Unbinder {
    private ConfirmOrder target;

    private View buttonOrderView;

    @UiThread
    public ConfirmOrder_ViewBinding(ConfirmOrder target) {
        // Uses the window's decor view, so setContentView must already have run; ConfirmOrder
        // binds right after it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmOrder_ViewBinding(ConfirmOrder target, View source) {
        this.target = target;

        // Each lookup fails with an exception when the id is missing or the view has another type.
        // The quoted text names the field in that message.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'parentLayout'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.confirm_order_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.orderContainer = Utils.findRequiredViewAsType(source, R.id.order_confirm_container, "field 'orderContainer'", SwipeRefreshLayout.class);
        target.recyclerOrderList = Utils.findRequiredViewAsType(source, R.id.order_confirm_recycler_view, "field 'recyclerOrderList'", RecyclerView.class);
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'totalAmount'", TextView.class);
        target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.location_spinner, "field 'locationSpinner'", Spinner.class);
        target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'price'", TextView.class);
        target.ship = Utils.findRequiredViewAsType(source, R.id.product_ship, "field 'ship'", TextView.class);
        target.variants = Utils.findRequiredViewAsType(source, R.id.product_variants, "field 'variants'", TextView.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.product_thumbnail, "field 'thumbnail'", ImageView.class);
        target.currentQuantity = Utils.findRequiredViewAsType(source, R.id.current_quantity, "field 'currentQuantity'", TextView.class);
        target.subTotal = Utils.findRequiredViewAsType(source, R.id.sub_total, "field 'subTotal'", TextView.class);
        target.shippingTotal = Utils.findRequiredViewAsType(source, R.id.shipping_total, "field 'shippingTotal'", TextView.class);
        target.finalTotal = Utils.findRequiredViewAsType(source, R.id.final_total, "field 'finalTotal'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.button_order, "method 'confirmOrder'");
        buttonOrderView = view;
        // The debouncing listener ignores a click that closely follows another, so a quick double
        // tap starts one address update, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirmOrder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmOrder target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentLayout = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.orderContainer = null;
        target.recyclerOrderList = null;
        target.totalAmount = null;
        target.locationSpinner = null;
        target.orderLayout = null;
        target.title = null;
        target.price = null;
        target.ship = null;
        target.variants = null;
        target.thumbnail = null;
        target.currentQuantity = null;
        target.subTotal = null;
        target.shippingTotal = null;
        target.finalTotal = null;

        // Removes the listener so the button no longer holds a reference to the activity.
        buttonOrderView.setOnClickListener(null);
        buttonOrderView = null;
    }
}

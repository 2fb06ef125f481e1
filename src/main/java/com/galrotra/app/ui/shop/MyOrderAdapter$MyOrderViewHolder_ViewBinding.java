/*
 * Binds the views of one order row to the fields of a MyOrderViewHolder and releases them later.
 * The constructor looks up each view in the row by id, casts it and stores it in the holder.
 * unbind then clears the same six fields and its own target reference, so each binding can be
 * unbound only once.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class MyOrderAdapter$MyOrderViewHolder_ViewBinding implements Unbinder {
  private MyOrderAdapter.MyOrderViewHolder target;

  @UiThread
  public MyOrderAdapter$MyOrderViewHolder_ViewBinding(MyOrderAdapter.MyOrderViewHolder target,
      View source) {
    // Kept so unbind can reach the holder; a null value afterwards marks the binding as cleared.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted string names the field in that error message.
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNumber'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_item_list, "field 'orderList'", RecyclerView.class);
    target.shipCost = Utils.findRequiredViewAsType(source, R.id.ship_cost, "field 'shipCost'", TextView.class);
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.sub_total, "field 'subTotal'", TextView.class);
    target.confirmOrder = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmOrder'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAdapter.MyOrderViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumber = null;
    target.orderTime = null;
    target.orderList = null;
    target.shipCost = null;
    target.subTotal = null;
    target.confirmOrder = null;
  }
}

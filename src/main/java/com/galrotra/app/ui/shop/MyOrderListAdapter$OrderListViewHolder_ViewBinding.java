/*
 * Wires the six views of one line-item row into an OrderListViewHolder and clears them later. The
 * constructor finds each view by id in the row and casts it to the field's type; unbind nulls
 * those fields and the target and can succeed only once.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class MyOrderListAdapter$OrderListViewHolder_ViewBinding implements Unbinder {
  private MyOrderListAdapter.OrderListViewHolder target;

  @UiThread
  public MyOrderListAdapter$OrderListViewHolder_ViewBinding(
      MyOrderListAdapter.OrderListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has a different type, and
    // the message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'price'", TextView.class);
    target.variants = Utils.findRequiredViewAsType(source, R.id.product_variants, "field 'variants'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.product_quantity, "field 'quantity'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.product_thumbnail, "field 'thumbnail'", ImageView.class);
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.product_sub_total, "field 'subTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListAdapter.OrderListViewHolder target = this.target;
    // Guards against a second unbind, which would find no target to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
    target.variants = null;
    target.quantity = null;
    target.thumbnail = null;
    target.subTotal = null;
  }
}

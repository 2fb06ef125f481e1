/*
 * Fills the six view fields of an OrderistViewHolder from a row layout that uses the same ids as
 * the line-item row, and clears them again on unbind. The target reference set in the constructor
 * is both the holder being filled and the sign that unbind has not run yet.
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

public class MyOrderListAdapter$OrderistViewHolder_ViewBinding implements Unbinder {
  private MyOrderListAdapter.OrderistViewHolder target;

  @UiThread
  public MyOrderListAdapter$OrderistViewHolder_ViewBinding(
      MyOrderListAdapter.OrderistViewHolder target, View source) {
    this.target = target;

    // Fails with an exception when the view is missing or not of the expected class; the string
    // identifies the field.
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
    MyOrderListAdapter.OrderistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call reaches the exception above.
    this.target = null;

    target.title = null;
    target.price = null;
    target.variants = null;
    target.quantity = null;
    target.thumbnail = null;
    target.subTotal = null;
  }
}

/*
 * Connects a CartListViewHolder to one cart item row. The constructor looks up nine views by id in
 * the row, eight TextViews and one ImageView for the thumbnail, and stores them in the holder's
 * fields. unbind() sets all nine back to null and drops its own reference to the holder. Lookups
 * run in the order written and stop at the first id that is missing or has the wrong view type,
 * throwing before the later fields are set.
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

public class OrderAdapter$CartListViewHolder_ViewBinding implements Unbinder {
  private OrderAdapter.CartListViewHolder target;

  @UiThread
  public OrderAdapter$CartListViewHolder_ViewBinding(OrderAdapter.CartListViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'price'", TextView.class);
    target.ship = Utils.findRequiredViewAsType(source, R.id.product_ship, "field 'ship'", TextView.class);
    target.variants = Utils.findRequiredViewAsType(source, R.id.product_variants, "field 'variants'", TextView.class);
    // The thumbnail is the only lookup cast to ImageView, since the adapter loads images into it.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.product_thumbnail, "field 'thumbnail'", ImageView.class);
    target.currentQuantity = Utils.findRequiredViewAsType(source, R.id.current_quantity, "field 'currentQuantity'", TextView.class);
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.sub_total, "field 'subTotal'", TextView.class);
    target.shippingTotal = Utils.findRequiredViewAsType(source, R.id.shipping_total, "field 'shippingTotal'", TextView.class);
    target.finalTotal = Utils.findRequiredViewAsType(source, R.id.final_total, "field 'finalTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.CartListViewHolder target = this.target;
    // Guards against a second unbind(): target is already null after the first, so the call fails
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
    target.ship = null;
    target.variants = null;
    target.thumbnail = null;
    target.currentQuantity = null;
    target.subTotal = null;
    target.shippingTotal = null;
    target.finalTotal = null;
  }
}

/*
 * Binds the cart row holder's nine view fields to the matching children of a row view by resource
 * id, and clears those fields again on unbind. The constructor fills every field at once, and
 * unbind releases them. Between the two, target is non-null. Once unbind has run, target stays
 * null, so each binding object can be unbound only once.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class CartAdapter$CartListViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are being bound; it is kept until unbind, and null marks the bindings
   * as already cleared.
   */
  private CartAdapter.CartListViewHolder target;

  @UiThread
  public CartAdapter$CartListViewHolder_ViewBinding(CartAdapter.CartListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'price'", TextView.class);
    target.ship = Utils.findRequiredViewAsType(source, R.id.product_ship, "field 'ship'", TextView.class);
    target.variants = Utils.findRequiredViewAsType(source, R.id.product_variants, "field 'variants'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.product_quantity, "field 'quantity'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.product_thumbnail, "field 'thumbnail'", ImageView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus_quantity, "field 'minus'", ImageView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus_quantity, "field 'plus'", ImageView.class);
    target.productCheck = Utils.findRequiredViewAsType(source, R.id.product_check, "field 'productCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CartListViewHolder target = this.target;
    // A second unbind call fails here instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.title = null;
    target.price = null;
    target.ship = null;
    target.variants = null;
    target.quantity = null;
    target.thumbnail = null;
    target.minus = null;
    target.plus = null;
    target.productCheck = null;
  }
}

/*
 * Binds a FooterViewHolder to the footer layout by finding the order summary text and the
 * LinearLayout that OrderAdapter fills with price rows. unbind() clears both fields, and a second
 * unbind() throws because target is already null.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class OrderAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private OrderAdapter.FooterViewHolder target;

  @UiThread
  public OrderAdapter$FooterViewHolder_ViewBinding(OrderAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.orderSummery = Utils.findRequiredViewAsType(source, R.id.order_summery, "field 'orderSummery'", TextView.class);
    // mainFooter must be a LinearLayout, since the adapter adds weighted rows to it.
    target.mainFooter = Utils.findRequiredViewAsType(source, R.id.main_footer, "field 'mainFooter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderSummery = null;
    target.mainFooter = null;
  }
}

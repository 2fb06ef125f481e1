/*
 * Connects OrderView's four view fields to the views with the matching IDs under a given root,
 * failing at once if any view is missing or has a different type. unbind clears those fields and
 * can run only once.
 */
package com.galrotra.app.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrotra.app.R;

public class OrderView_ViewBinding implements Unbinder {
  private OrderView target;

  @UiThread
  public OrderView_ViewBinding(OrderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view is not of the requested
    // class.
    target.orderList = Utils.findRequiredViewAsType(source, R.id.my_order_recycler_view, "field 'orderList'", RecyclerView.class);
    target.orderContainer = Utils.findRequiredViewAsType(source, R.id.my_order_container, "field 'orderContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderView target = this.target;
    // The target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderList = null;
    target.orderContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
  }
}

/*
 * Binds the ShopSearch screen's list, swipe-refresh container, error text and no-results image
 * from its layout into the target's fields, and nulls them on unbind. It looks the views up with
 * the same ids as the ShopHome binding, so both layouts must define all four.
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

public class ShopSearch_ViewBinding implements Unbinder {
  private ShopSearch target;

  @UiThread
  public ShopSearch_ViewBinding(ShopSearch target, View source) {
    this.target = target;

    target.recyclerShoppingList = Utils.findRequiredViewAsType(source, R.id.shopping_recycler_view, "field 'recyclerShoppingList'", RecyclerView.class);
    target.shoppingContainer = Utils.findRequiredViewAsType(source, R.id.shopping_container, "field 'shoppingContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSearch target = this.target;
    // Clearing this.target before the fields makes a repeated unbind fail here rather than pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerShoppingList = null;
    target.shoppingContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
  }
}

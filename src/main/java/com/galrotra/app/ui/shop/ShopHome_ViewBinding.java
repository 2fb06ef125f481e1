/*
 * Binds the ShopHome screen's views. The constructor looks up four views by id in the given root
 * view and stores them in the target's fields, and unbind sets those fields back to null. The
 * binding must be created on the UI thread after the layout is inflated, and unbind may run only
 * once.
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

public class ShopHome_ViewBinding implements Unbinder {
  private ShopHome target;

  @UiThread
  public ShopHome_ViewBinding(ShopHome target, View source) {
    this.target = target;

    target.recyclerShoppingList = Utils.findRequiredViewAsType(source, R.id.shopping_recycler_view, "field 'recyclerShoppingList'", RecyclerView.class);
    target.shoppingContainer = Utils.findRequiredViewAsType(source, R.id.shopping_container, "field 'shoppingContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopHome target = this.target;
    // A second unbind finds the target already cleared and fails here, instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerShoppingList = null;
    target.shoppingContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
  }
}

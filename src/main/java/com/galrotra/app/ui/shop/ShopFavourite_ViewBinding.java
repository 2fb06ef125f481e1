/*
 * Binds the fragment's four annotated view fields from the inflated layout by resource id, and
 * clears them again on unbind.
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

public class ShopFavourite_ViewBinding implements Unbinder {
  private ShopFavourite target;

  @UiThread
  public ShopFavourite_ViewBinding(ShopFavourite target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is absent or the
    // view has another type.
    target.recyclerFavouriteList = Utils.findRequiredViewAsType(source, R.id.favourite_recycler_view, "field 'recyclerFavouriteList'", RecyclerView.class);
    target.favouriteContainer = Utils.findRequiredViewAsType(source, R.id.favourite_container, "field 'favouriteContainer'", SwipeRefreshLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message_view, "field 'errorMessage'", TextView.class);
    target.noResultsImage = Utils.findRequiredViewAsType(source, R.id.no_results_image, "field 'noResultsImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFavourite target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFavouriteList = null;
    target.favouriteContainer = null;
    target.errorMessage = null;
    target.noResultsImage = null;
  }
}

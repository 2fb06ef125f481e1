/*
 * Looks up the product row's title, thumbnail, price and like button in a given root view and
 * stores them on the holder. The like button is found under the overflow id, and each lookup needs
 * a view of the named type. unbind nulls all four fields.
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
import com.like.LikeButton;

public class SearchProductListAdapter$SearchProductListViewHolder_ViewBinding implements Unbinder {
  private SearchProductListAdapter.SearchProductListViewHolder target;

  @UiThread
  public SearchProductListAdapter$SearchProductListViewHolder_ViewBinding(SearchProductListAdapter.SearchProductListViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'name'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.product_thumbnail, "field 'thumbnail'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'price'", TextView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'likeButton'", LikeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductListAdapter.SearchProductListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right after the check makes a repeated unbind fail fast rather than clear the
    // fields twice.
    this.target = null;

    target.name = null;
    target.thumbnail = null;
    target.price = null;
    target.likeButton = null;
  }
}
